/*
 * Plain mutable bean for one banner: its name, image address and link strings are stored and
 * returned exactly as set, with no defaults or checks.
 */
package com.galratix.u_world.entity;

public class ADInfoEntity {

    private String bannername;
    private String bannerimg;
    private String bannerlink;

    public String getBannerName() {
        return bannername;
    }

    /**
     * Only setter for bannername; getBannerName reads back whatever this stores.
     */
    public void setBannerMame(String bannerMame) {
        this.bannername = bannerMame;
    }

    public String getBannerImg() {
        return bannerimg;
    }

    public void setBannerImg(String bannerUrl) {
        this.bannerimg = bannerUrl;
    }

    public String getBannerLink() {
        return bannerlink;
    }

    public void setBannerLink(String bannerLink) {
        this.bannerlink = bannerLink;
    }
}

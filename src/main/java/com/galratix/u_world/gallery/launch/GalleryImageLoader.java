/*
 * Reads image and video paths from MediaStore external content, wraps them in GalleryEntity
 * objects, orders them by file modification time, and groups them by the name of their parent
 * folder. getAllMedia merges images (type 0, GIFs skipped) and videos (type 1). Both grouping
 * methods query on their own when passed null. Thumbnails are decoded on an AsyncTask through
 * decodeSampledBitmap with a 200x200 target, and the result goes to an ImageLoadCallback on the UI
 * thread. Every query and stream uses the Context given to the constructor.
 */
package com.galratix.u_world.gallery.launch;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.galratix.u_world.baselibrary.utils.StringUtils;
import com.galratix.u_world.gallery.dialog.ImageLoadCallback;
import com.galratix.u_world.gallery.entity.GalleryEntity;
import com.galratix.u_world.gallery.entity.GalleryFilesEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

public class GalleryImageLoader {
    private static final String TAG = GalleryImageLoader.class.getSimpleName();
    private Context context;
	public GalleryImageLoader(Context context){
		this.context = context;
	}
    public List<GalleryEntity> getAllMedia() {
        List<GalleryEntity> datas = new ArrayList<>();
        ArrayList<GalleryEntity> images = queryImages();
        // Copies each image into a fresh entity and adds a file name, keeping the order from
        // queryImages.
        for (GalleryEntity media : images) {
            GalleryEntity entity = new GalleryEntity();
            entity.setType(0);
            entity.setFilePath(media.getFilePath());
            entity.setFileName(StringUtils.getLastSegment(media.getFilePath()));
            datas.add(entity);
        }

        ArrayList<String> videos = queryVideos();
        for (String video : videos) {
            GalleryEntity entity = new GalleryEntity();
            entity.setType(1);
            entity.setFilePath(video);
            // Videos take their name from StringUtils.getBaseName, while images use
            // getLastSegment.
            entity.setFileName(StringUtils.getBaseName(video));
            datas.add(entity);
        }

        // The merged list is sorted again, so the reversed image order from queryImages is not
        // kept in the result.
        sortEntities(datas);
        return datas;
    }

    public static void sortEntities(List<GalleryEntity> datas) {
        // Collections.sort is stable, so entities the comparator calls equal, including those
        // without a path, keep their input order.
        Collections.sort(datas, new FileTimeComparator());
    }

    /**
     * 查询手机中的图片文件 并排序
     */
    public ArrayList<GalleryEntity> queryImages(){
        Uri thisMediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // The Intent only carries the URI; getData hands back the same external images URI.
        Intent intent = new Intent(Intent.ACTION_PICK, thisMediaUri);
        Uri data = intent.getData();
        ArrayList<GalleryEntity> images = new ArrayList<>();
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // The projection has just the DATA column, so getString(0) is the file path; a null cursor
        // leaves the list empty.
        Cursor cursor = context.getContentResolver().query(data, filePathColumn, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // The suffix check is case-sensitive: "a.gif" is skipped but "a.GIF" is kept.
                if (!path.endsWith(".gif")) {
                    GalleryEntity media = new GalleryEntity();
                    media.setFilePath(new File(path).getAbsolutePath());
                    images.add(media);
                }
            }
            cursor.close();
        }
        sortEntities(images);
        // Reversing after the sort returns images in the opposite order to the comparator.
        Collections.reverse(images);
        return images;
    }

    /**
     * 查询手机中的视频文件
     */
	public ArrayList<String> queryVideos(){
        Uri thisMediaUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Intent intent = new Intent(Intent.ACTION_PICK, thisMediaUri);
        Uri data = intent.getData();
        ArrayList<String> videos = new ArrayList<>();
        String[] filePathColumn = {MediaStore.Video.Media.DATA};
        Cursor cursor = context.getContentResolver().query(data, filePathColumn, null, null, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Videos are returned in cursor order; only getAllMedia sorts them.
                videos.add(new File(path).getAbsolutePath());
            }
            cursor.close();
        }
        return videos;
    }

    public List<GalleryFilesEntity> groupImagesByFolder(List<GalleryEntity> mediaList) {
        List<GalleryFilesEntity> allFilelist = new ArrayList<GalleryFilesEntity>();
        // A null list triggers a fresh image query; an empty list yields no groups.
        if(mediaList == null){
            mediaList = queryImages();
        }
        if (mediaList != null) {
            // The TreeSet removes duplicate folder names and orders them as Strings, so groups
            // come out in that order; "/storage/emulated/0/DCIM/Camera/a.jpg" gives "Camera".
            Set<String> folderNames = new TreeSet<>();
            for (int i = 0; i < mediaList.size(); i++) {
                GalleryEntity entity = mediaList.get(i);
                String fileName = folderNameOf(entity.getFilePath());
                folderNames.add(fileName);
            }
            String[] array = folderNames.toArray(new String[0]);
            for (String s : array) {
                GalleryFilesEntity files = new GalleryFilesEntity();
                files.fileName = s;
                allFilelist.add(files);
            }
            // Each group scans the whole list, so entities inside a group keep the order of
            // mediaList.
            for (GalleryFilesEntity filesEntity : allFilelist) {
                for (GalleryEntity media : mediaList) {
                    String name = folderNameOf(media.getFilePath());
                    if (filesEntity.fileName.equals(name)) {
                        filesEntity.entityContent.add(media);
                    }
                }
            }
        }
        return allFilelist;
    }

    /**
     * 获取所有图片和视频 按文件夹分类。
     */
    public List<GalleryFilesEntity> groupAllMediaByFolder(List<GalleryEntity> mediaList) {
        List<GalleryFilesEntity> allFilelist = new ArrayList<>();
        if(mediaList == null){
            // Null means images plus videos via getAllMedia, already sorted by modification time.
            mediaList = getAllMedia();
        }
        if (mediaList != null) {
            Set<String> folderNames = new TreeSet<>();
            for (int i = 0; i < mediaList.size(); i++) {
                GalleryEntity entity = mediaList.get(i);
                String fileName = folderName(entity);
                folderNames.add(fileName);
            }
            String[] array = folderNames.toArray(new String[0]);
            for (String s : array) {
                GalleryFilesEntity files = new GalleryFilesEntity();
                files.fileName = s;
                allFilelist.add(files);
            }
            for (GalleryFilesEntity filesEntity : allFilelist) {
                for (GalleryEntity media : mediaList) {
                    String name = folderName(media);
                    if (filesEntity.fileName.equals(name)) {
                        filesEntity.entityContent.add(media);
                    }
                }
            }
        }
        return allFilelist;
    }


    /**
     * 图片适当压缩
     *
     * @param imageUri  图片地址
     * @param reqWidth  宽度
     * @param reqHeight 高度
     * @return bitmap
     * @throws IOException
     */
    public Bitmap decodeSampledBitmap(Uri imageUri, int reqWidth, int reqHeight)
            throws IOException {
        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // This bounds-only pass fills outWidth/outHeight without allocating pixels. It consumes
        // its stream, so the second decode opens the URI again. Each stream is closed after use.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        // 计算inSampleSize值
        int widthScale = (int) Math.ceil(options.outWidth / (float) reqWidth);
        // Each scale is the source size over the requested size, rounded up.
        int heightScale = (int) Math.ceil(options.outHeight / (float) reqHeight);
        // Sampling applies only when both scales exceed 1, using the larger: 4000x3000 at 200x200
        // gives 20 and 15, so inSampleSize is 20; 300x150 gives 2 and 1, so it decodes at full
        // size.
        if (widthScale > 1 && heightScale > 1) {
            if (widthScale > heightScale) {
                options.inSampleSize = widthScale;
            } else {
                options.inSampleSize = heightScale;
            }
        }
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The bounds pass used up the first stream, so the pixel decode opens the URI again.
        try (InputStream in = context.getContentResolver().openInputStream(imageUri)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    /**
     * Inner class, so decodeSampledBitmap runs with the outer loader's context.
     */
    public class BitmapDecodeTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;
        ImageLoadCallback imageLoadCallback;

        BitmapDecodeTask(ImageView imageView, ImageLoadCallback imageLoadCallback){
            this.imageView = imageView;
            this.imageLoadCallback = imageLoadCallback;
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            return decodeFiles(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBitmap(bitmap);
        }

        protected Bitmap decodeFiles(String... paths) {
            Bitmap bitmap = null;
            if(paths != null){
                try {
                    // Each path is decoded, but only the last bitmap is returned; an IOException
                    // ends the loop and returns whatever was decoded before it, null if the first
                    // path failed.
                    for (int i = 0; i < paths.length; i++) {
                        bitmap = decodeSampledBitmap(Uri.fromFile(new File(paths[i])), 200, 200);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return bitmap;
        }

        protected void showBitmap(Bitmap bmp){
            super.onPostExecute(bmp);
            // The callback fires only for a non-null bitmap, so failed decodes leave the ImageView
            // unchanged.
            if(bmp != null){
                imageLoadCallback.onImageLoaded(imageView, bmp);
            }

        }
    }

    /**
     * 取路径中倒数第二段 即所在文件夹名
     */
    public String folderName(GalleryEntity entity) {
        if (entity != null && !StringUtils.isEmptyOrNull(entity.getFilePath())) {
            String[] split = entity.getFilePath().split("/");
            if (split != null) {
                // Second-to-last segment of the split path, which is the parent folder name.
                return split[split.length - 2];
            }
        }
        return null;
    }

    private String folderNameOf(String path){
        String[] split = path.split("/");
        if (split != null) {
            return split[split.length - 2];
        }
        return null;
    }

    public void loadThumbnail(ImageView imageView, ImageLoadCallback imageLoadCallback, String... urls){
        BitmapDecodeTask bitmapDecodeTask = new BitmapDecodeTask(imageView, imageLoadCallback);
        // The paths go to doInBackground; onPostExecute then passes the result to the callback on
        // the UI thread.
        bitmapDecodeTask.execute(urls);
    }

    private static class FileTimeComparator implements Comparator {
        /**
         * Collator for Locale.CHINA, used to build the sort keys.
         */
        private Collator collator = Collator.getInstance(Locale.CHINA);

        @Override
        public int compare(Object o, Object o1) {
            return compareByModified((GalleryEntity)o, (GalleryEntity)o1);
        }

        public int compareByModified(GalleryEntity f1, GalleryEntity f2) {
            CollationKey k1 = null;
            CollationKey k2 = null;
            if (f1 != null && !StringUtils.isEmptyOrNull(f1.getFilePath())) {
                File file1 = new File(f1.getFilePath());
                // The key is the decimal string of lastModified, compared as a collation key
                // rather than as a number.
                k1 = this.collator.getCollationKey(Long.toString(file1.lastModified()));
            }
            if (f2 != null && !StringUtils.isEmptyOrNull(f2.getFilePath())) {
                File file2 = new File(f2.getFilePath());
                k2 = this.collator.getCollationKey(Long.toString(file2.lastModified()));
            }
            // Returns 0 when either entity is null or has no path, so those entries stay where
            // they are.
            return (k1 == null || k2 == null) ? 0 : k1.compareTo(k2);
        }
    }
}

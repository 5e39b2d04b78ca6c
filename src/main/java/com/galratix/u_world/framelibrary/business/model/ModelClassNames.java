/*
 * Fully qualified model class names, built from a package prefix in the form Class.forName
 * expects.
 */
package com.galratix.u_world.framelibrary.business.model;

public class ModelClassNames {
    private static final String MODEL_PACKAGE = "com.galratix.u_world.business.mModel.";
    public static final String SPLASH_MODEL_CLASS = MODEL_PACKAGE + "SplashPageModel";
}

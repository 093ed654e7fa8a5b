package com.faceunity.beautycontrolview;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for FaceUnity's beauty settings (its rendering library only runs on a device, under a
 * licence): a holder of the levels its setters set.
 */
public class FaceBeautyModel {

    private static final FaceBeautyModel INSTANCE = new FaceBeautyModel();

    private final Map<String, Float> filterLevels = new HashMap<>();
    private float allBlurLevel;
    private float beautyType;
    private float blurLevel;
    private float colorLevel;
    private float redLevel;
    private float brightEyesLevel;
    private float beautyTeethLevel;
    private float faceShape;
    private float enlargeEye;
    private float cheekThin;
    private float chinLevel;
    private float foreheadLevel;
    private float thinNoseLevel;
    private float mouthShape;

    public static FaceBeautyModel getInstance() {
        return INSTANCE;
    }

    public void setFaceBeautyFilterLevel(String filterName, float level) {
        filterLevels.put(filterName, level);
    }

    public float getFaceBeautyFilterLevel(String filterName) {
        Float level = filterLevels.get(filterName);
        return level == null ? 0f : level;
    }

    public void setFaceBeautyALLBlurLevel(float level) {
        allBlurLevel = level;
    }

    public float getFaceBeautyALLBlurLevel() {
        return allBlurLevel;
    }

    public void setFaceBeautyType(float type) {
        beautyType = type;
    }

    public float getFaceBeautyType() {
        return beautyType;
    }

    public float getFaceBeautyBlurLevel() {
        return blurLevel;
    }

    public void setFaceBeautyColorLevel(float level) {
        colorLevel = level;
    }

    public float getFaceBeautyColorLevel() {
        return colorLevel;
    }

    public void setFaceBeautyRedLevel(float level) {
        redLevel = level;
    }

    public float getFaceBeautyRedLevel() {
        return redLevel;
    }

    public void setBrightEyesLevel(float level) {
        brightEyesLevel = level;
    }

    public float getBrightEyesLevel() {
        return brightEyesLevel;
    }

    public void setBeautyTeethLevel(float level) {
        beautyTeethLevel = level;
    }

    public float getBeautyTeethLevel() {
        return beautyTeethLevel;
    }

    public void setFaceBeautyFaceShape(float shape) {
        faceShape = shape;
    }

    public float getFaceShapeLevel() {
        return faceShape;
    }

    public void setFaceBeautyEnlargeEye(float level) {
        enlargeEye = level;
    }

    public float getFaceBeautyEnlargeEye() {
        return enlargeEye;
    }

    public void setFaceBeautyCheekThin(float level) {
        cheekThin = level;
    }

    public float getFaceBeautyCheekThin() {
        return cheekThin;
    }

    public void setChinLevel(float level) {
        chinLevel = level;
    }

    public float getChinLevel() {
        return chinLevel;
    }

    public void setForeheadLevel(float level) {
        foreheadLevel = level;
    }

    public float getForeheadLevel() {
        return foreheadLevel;
    }

    public void setThinNoseLevel(float level) {
        thinNoseLevel = level;
    }

    public float getThinNoseLevel() {
        return thinNoseLevel;
    }

    public void setMouthShape(float shape) {
        mouthShape = shape;
    }

    public float getMouthShape() {
        return mouthShape;
    }
}

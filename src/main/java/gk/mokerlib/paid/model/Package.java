/*
 * Gson model of a package of mock tests, Serializable so it can be passed between screens. Gson
 * fills the server fields by their serialized names. gradientColor and paletteRgb have no
 * serialized names, so they stay null and 0 until they are set.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A package of mock tests as the package lists show it. gradientColor and paletteRgb are not sent
 * by the server; the list derives them from the package image.
 */
public class Package implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("category_id")
    @Expose
    private int categoryId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("price")
    @Expose
    private int price;
    /**
     * Maps the JSON "is_new" flag. Gson sets the field directly, so the getter's name does not
     * need to match the key.
     */
    @SerializedName("is_new")
    @Expose
    private boolean isNewTest;

    /**
     * Null until set. The getter returns the stored array itself, so a caller that changes it
     * changes the package.
     */
    private int[] gradientColor;
    /**
     * 0 until set.
     */
    private int paletteRgb;

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public boolean isNewTest() {
        return isNewTest;
    }

    public int[] getGradientColor() {
        return gradientColor;
    }

    public void setGradientColor(int[] gradientColor) {
        this.gradientColor = gradientColor;
    }

    public int getPaletteRgb() {
        return paletteRgb;
    }

    public void setPaletteRgb(int paletteRgb) {
        this.paletteRgb = paletteRgb;
    }
}

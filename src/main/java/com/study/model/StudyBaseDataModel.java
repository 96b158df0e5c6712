/*
 * Adds whiteboard image and PDF paths to the fields inherited from BaseAdModelClass. Each path
 * field accepts either a whiteboard-prefixed JSON key or a short key.
 */
package com.study.model;

import com.midanix.BaseAdModelClass;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StudyBaseDataModel extends BaseAdModelClass implements Serializable {

    /**
     * Reads whiteboard_image_path or image_path. Output always uses whiteboard_image_path.
     */
    @SerializedName(value = "whiteboard_image_path", alternate = {"image_path"})
    @Expose
    private String imagePath;

    /**
     * Reads whiteboard_pdf_path or pdf_path. Output always uses whiteboard_pdf_path.
     */
    @SerializedName(value = "whiteboard_pdf_path", alternate = {"pdf_path"})
    @Expose
    private String pdfPath;

    public StudyBaseDataModel() {
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getPdfPath() {
        return pdfPath;
    }

    public void setPdfPath(String pdfPath) {
        this.pdfPath = pdfPath;
    }
}

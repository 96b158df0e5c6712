/*
 * Holds one exam's groups of packages and its slider list as Gson parses them, read-only through
 * getters.
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The data of one exam: its groups of packages and the slider shown above them.
 */
public class SectionData implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("children")
    @Expose
    private List<Child> children;
    /**
     * Null when the key is absent; PaidSliderAdapter counts a null list as zero items.
     */
    @SerializedName("sliders")
    @Expose
    private List<PaidSlidersBean> sliders;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Child> getChildren() {
        return children;
    }

    public List<PaidSlidersBean> getSliders() {
        return sliders;
    }
}

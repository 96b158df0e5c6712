/*
 * Gson model of one titled group of packages in an exam's section data. It is Serializable so it
 * can travel as a fragment argument; PackageListFragment reads it under "data".
 */
package gk.mokerlib.paid.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One titled group of packages within an exam.
 */
public class Child implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("packages")
    @Expose
    private List<Package> packages;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<Package> getPackages() {
        return packages;
    }

    /**
     * Replaces the list; PackageListFragment treats a null list and an empty one alike.
     */
    public void setPackages(List<Package> packages) {
        this.packages = packages;
    }
}

/*
 * Top-level home payload that Gson fills from one JSON object. It holds the bottom bar and drawer
 * menu as DynamicModel, the slider as a SliderModel, and the home entries as a list of HomeBean.
 * getClone gives a shallow copy.
 */
package com.study.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeBeanSlider implements Serializable, Cloneable {

    /**
     * Object.clone copies references only, so the clone shares bottomBar, drawerMenu, slider and
     * the homeBean list with the original. Changing an entry through either object changes both.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public HomeBeanSlider getClone() {
        try {
            return (HomeBeanSlider)this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return new HomeBeanSlider();
    }

    public DynamicModel getBottomBar() {
        return bottomBar;
    }

    public void setBottomBar(DynamicModel bottomBar) {
        this.bottomBar = bottomBar;
    }

    public DynamicModel getDrawerMenu() {
        return drawerMenu;
    }

    public void setDrawerMenu(DynamicModel drawerMenu) {
        this.drawerMenu = drawerMenu;
    }

    @SerializedName("bottom_bar")
    @Expose
    private DynamicModel bottomBar;

    @SerializedName("drawer_menu")
    @Expose
    private DynamicModel drawerMenu;

    @SerializedName("slider")
    @Expose
    private SliderModel slider;

    public ArrayList<HomeBean> getHomeBean() {
        return homeBean;
    }

    public void setHomeBean(ArrayList<HomeBean> homeBean) {
        this.homeBean = homeBean;
    }

    /**
     * The JSON key is home_page_json, not home_bean, so renaming the field leaves parsing
     * unchanged while renaming the key breaks it.
     */
    @SerializedName("home_page_json")
    @Expose
    private ArrayList<HomeBean> homeBean;

    public SliderModel getSlider() {
        return slider;
    }

    public void setSlider(SliderModel slider) {
        this.slider = slider;
    }
}

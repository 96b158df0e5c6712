/*
 * Provides one shared template instance, created lazily under a class lock, and adds card-margin
 * spacing to lists under theme 1.
 */
package com.login.template;

import androidx.recyclerview.widget.RecyclerView;

import com.helper.widget.ItemDecorationCardMargin;

public class ConfigTemplateManager extends ConfigBaseTemplate{

    private static ConfigTemplateManager instance = null;

    private ConfigTemplateManager(){
        super();
    }

    public static ConfigTemplateManager get() {
        if (instance == null) {
            synchronized (ConfigTemplateManager.class) {
                if (instance == null) {
                    instance = new ConfigTemplateManager();
                }
            }
        }
        return instance;
    }

    public void addItemDecoration(RecyclerView recyclerView){
        // Does nothing for other themes or a null list; each call adds another decoration, so
        // calling it twice on one list adds two.
        if(selectedTheme == 1 && recyclerView != null){
            recyclerView.addItemDecoration(new ItemDecorationCardMargin(recyclerView.getContext()));
        }
    }
}

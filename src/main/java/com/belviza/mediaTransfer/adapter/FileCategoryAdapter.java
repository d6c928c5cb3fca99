package com.belviza.mediaTransfer.adapter;

import android.content.Context;

import com.belviza.mediaTransfer.model.DataModel;

import java.util.ArrayList;

/**
 * Adapter of the category rows (Picture, Video, Music) of the Home page.
 */
public class FileCategoryAdapter extends CustomAdapter {

    public FileCategoryAdapter(ArrayList<DataModel> data, Context context) {
        super(data, context);
    }
}

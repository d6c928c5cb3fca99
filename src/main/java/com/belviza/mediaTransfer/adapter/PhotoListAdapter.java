/*
 * Feeds FileInfo entries to a RecyclerView a page at a time, inflating the given layout for each
 * holder and passing every bind to MyViewHolder.initial. Paging applies only when
 * Util.getMultiples returns a positive value for the list size; otherwise the whole list is
 * counted. addOnePage advances pageNum and resetPage returns to the first page.
 */
package com.belviza.mediaTransfer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belviza.mediaTransfer.file.FileViewInteractionHub;
import com.belviza.mediaTransfer.helper.FileIconHelper;
import com.belviza.mediaTransfer.model.FileInfo;
import com.belviza.mediaTransfer.util.Util;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<MyViewHolder> {

    private LayoutInflater mInflater;
    private int layout;
    private List<FileInfo> objects = null;
    private FileViewInteractionHub mFileViewInteractionHub;
    private FileIconHelper mFileIcon;
    private Context mContext;
    private boolean isMaxLoad = false;
    private int pageNum = 1;
    private int previousPageNum = 0;
    private boolean isGrid = false;

    public PhotoListAdapter(Context context, int layout, List<FileInfo> objects, FileViewInteractionHub hub, FileIconHelper mFileIcon, boolean isGrid)
    {
        this.mInflater = LayoutInflater.from(context);
        this.layout = layout;
        this.objects = objects;
        this.mFileViewInteractionHub = hub;
        this.mFileIcon = mFileIcon;
        this.mContext = context;
        this.isGrid = isGrid;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(layout, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int i) {
        // The holder fetches its entry from the hub by position, not from objects.
        holder.initial(mContext, i, mFileIcon, mFileViewInteractionHub, isGrid);
    }

    /**
     * previousPageNum 0 can never equal pageNum 1, so the remainder stays excluded until
     * addOnePage fails to advance.
     */
    public void resetPage(){
        pageNum = 1;
        previousPageNum = 0;
    }

    @Override
    public int getItemCount() {
        if(getMultiple() > 0){
            if(previousPageNum == pageNum){
                // Example with a page size of 20, a multiple of 2 and a remainder of 5: the first
                // page gives 20 and one addOnePage gives 40. A second addOnePage leaves pageNum
                // and previousPageNum both at 2, giving 45.
                return (pageNum * Util.getMinDisplayNum()) + Util.getRemainder(objects.size());
            }
            return pageNum * Util.getMinDisplayNum();
        }
        return objects.size();
    }

    /**
     * The full list size, whereas getItemCount may cap the count at the pages shown.
     */
    public int getOriginalItemCount() {
        return objects.size();
    }

    public int getMultiple(){
        return Util.getMultiples(objects.size());
    }

    public void addOnePage(){
        // Recorded before advancing, so once pageNum has reached getMultiple the two become equal
        // and getItemCount adds the remainder.
        previousPageNum = pageNum;
        if (pageNum < getMultiple()) {
            pageNum = pageNum + 1;
        }
    }

}

/*
 * Shows an array of strings as selectable rows with a title and a confirm button, inflated from a
 * bound layout into this view. setData rebuilds the adapter, marks the preselected row and
 * forwards row taps to the caller's listener. Tapping the background dismisses directly, while the
 * confirm button goes through the inherited confirm handling, so auto-cancel and the confirm
 * listener apply.
 */
package elbetra.belviza_connector_phone.a100.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import elbetra.belviza_connector_phone.R;
import elbetra.belviza_connector_phone.a100.adapter.ListItem.ListItemMessage;
import elbetra.belviza_connector_phone.a100.adapter.ListItem.ListItemType;
import elbetra.belviza_connector_phone.a100.adapter.ListItem.SimpleListItemAdapter;
import elbetra.belviza_connector_phone.databinding.DialogListBinding;

public class ListDialog extends BaseDialog {

    public DialogListBinding binding;
    SimpleListItemAdapter mSimpleAdapter;

    public ListDialog(Context context) {
        super(context);
        init();
    }

    public ListDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ListDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * A separate private method from the base class's init; the base one runs in the super
     * constructor and then this one runs.
     */
    private void init() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.dialog_list, this, true);
        fillContent();
    }

    public void setTitle(String title) {
        binding.tvTitle.setText(title);
    }

    public void setBtnMessage(String msg) {
        binding.btnConfirm.setMessage(msg);
    }

    public void setFastScroll(boolean enable) {
        RecyclerView recyclerView = binding.recyclerview;
    }

    private void fillContent() {
        // Taps on this view itself call dismiss directly and skip the cancel listener.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        binding.btnConfirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnClickConfirm();
            }
        });

    }

    /**
     * msgData must not be null; an empty array gives an empty list. Each call builds a new adapter
     * and layout manager, so anything set on an adapter previously returned by getAdapter is
     * dropped.
     */
    public void setData(String[] msgData, int selectIndex, SimpleListItemAdapter.OnItemClickListener<ListItemMessage> listener) {
        ArrayList<ListItemType> messageList = new ArrayList<>();
        for (int j = 0; j < msgData.length; j++) {
            messageList.add(new ListItemMessage(msgData[j]));
        }
        mSimpleAdapter = new SimpleListItemAdapter(messageList);
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerview.setAdapter(mSimpleAdapter);
        mSimpleAdapter.setSelectedIndex(selectIndex);
        // Wraps the caller's listener so a null listener turns row taps into no-ops.
        mSimpleAdapter.setMessageListener(new SimpleListItemAdapter.OnItemClickListener<ListItemMessage>() {
            @Override
            public void onItemClick(ListItemMessage item, int pos) {
                if (listener != null)
                    listener.onItemClick(item, pos);
            }
        });
        binding.btnConfirm.hideRightIcon(true);
        mSimpleAdapter.notifyDataSetChanged();
    }

    /**
     * Null until setData has been called at least once.
     */
    public SimpleListItemAdapter getAdapter() {
        return mSimpleAdapter;
    }

}

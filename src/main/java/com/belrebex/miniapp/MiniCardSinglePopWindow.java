/*
 * Bottom popup that shows a MiniCardPopBean as a title over a four-column grid of icon-and-label
 * actions. The constructor fills its views from the layout that BasePopWindow inflates, and
 * MyAdapter reads the bean's items list directly. Tapping an action reports its position to the
 * registered OnConfirmClickListener and then dismisses, while the confirm button only dismisses.
 * setDataBean swaps the list shown without rebuilding the window.
 */
package com.belrebex.miniapp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chinamobile.baas.zhengqibangong.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.belrebex.minisinglesdk.model.MiniCardPopBean;
import com.belrebex.minisinglesdk.model.PopActionBean;
import com.belrebex.minisinglesdk.widget.BasePopWindow;

import java.util.List;

public class MiniCardSinglePopWindow extends BasePopWindow {

    TextView title;
    RecyclerView rvType;
    TextView confirm;
    RelativeLayout rlAbout;
    private MyAdapter mAdapter = null;
    private OnConfirmClickListener confirmClickListener;
    private MiniCardPopBean dataBean;

    /**
     * isEdit is only passed on to BasePopWindow.
     */
    public MiniCardSinglePopWindow(Context context, MiniCardPopBean miniCardPopBean,boolean isEdit ) {
        super(context, R.layout.layout_mini_card_white_pop,isEdit);
        this.dataBean = miniCardPopBean;
        // view and popupWindow come from BasePopWindow, which has already inflated
        // layout_mini_card_white_pop by this point.
        title = view.findViewById(R.id.tv_name);
        rvType = view.findViewById(R.id.rv_type);
        confirm = view.findViewById(R.id.tv_confirm);
        rlAbout  = view.findViewById(R.id.rl_about);
        popupWindow.setAnimationStyle(R.style.miniapp_PopupAnimationBottom);

        title.setText(miniCardPopBean.title);
        rvType.setLayoutManager(new GridLayoutManager(context,4));

        // The adapter is created once per window; later data reaches it only through setDataBean.
        if (mAdapter == null) {
            mAdapter = new MyAdapter(context , getListData());
        }
        rvType.setAdapter(mAdapter);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Returns the bean's own list, not a copy, so changes to items show after
     * notifyDataSetChanged.
     */
    private List<PopActionBean> getListData() {
        return dataBean.items;
    }

    public static MiniCardSinglePopWindow newInstance(Context context, MiniCardPopBean miniCardPopBean,boolean isEdit) {
         return new MiniCardSinglePopWindow(context,miniCardPopBean,isEdit);
    }

    /**
     * Only the grid is refreshed; the title text set in the constructor stays as it was.
     */
    public void setDataBean(MiniCardPopBean miniCardPopBean) {
        this.dataBean = miniCardPopBean;
        if(mAdapter != null) {
            mAdapter.mListBeans = getListData();
            mAdapter.notifyDataSetChanged();
        }
    }

    class MyAdapter extends RecyclerView.Adapter<MyAdapter.ViewHolder> {
        private Context        mContext;
        private List<PopActionBean> mListBeans;

        public MyAdapter(Context context, List<PopActionBean> listBeans) {
            this.mContext = context;
            this.mListBeans = listBeans;
        }

        @Override
        public int getItemCount() {
            // A bean whose items list is null shows an empty grid instead of failing.
            return mListBeans == null ? 0 : mListBeans.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.bind(mListBeans.get(position), position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(
                    LayoutInflater.from(mContext).inflate(R.layout.item_minipop_single_card_layout, parent, false));
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTvName;
            SimpleDraweeView icon;

            public ViewHolder(View itemView) {
                super(itemView);
                mTvName = (TextView) itemView.findViewById(R.id.tv_name);
                icon = (SimpleDraweeView) itemView.findViewById(R.id.img_icon);
            }

            /**
             * The position captured at bind time is passed to the listener as the index into the
             * bean's items.
             */
            public void bind(final PopActionBean bean, final int position) {
                mTvName.setText(bean.label);
                icon.setImageURI(bean.icon);

                itemView.setOnClickListener(view -> {
                    // With no listener set, the tap just closes the popup.
                    if (confirmClickListener != null) {
                        confirmClickListener.onConfirmClick(position);
                    }
                    dismiss();
                });
            }
        }
    }

    public void setOnItemClickLister(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public interface OnConfirmClickListener {
        void onConfirmClick(int position);
    }

}

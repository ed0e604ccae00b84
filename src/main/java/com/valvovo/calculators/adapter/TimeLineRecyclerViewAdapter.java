/*
 * Lists account entries as a timeline. An entry with a non-empty day title becomes a date header
 * row, and every other entry becomes an income or expense row. Tapping a row's toggle icon shows
 * or hides its delete and edit icons. Delete passes the entry id to
 * TimeLineActionListener.onTagClick. Edit opens a full-width bottom dialog holding a
 * KeyBroadViewTwo for that AccountBean and reports cancellation through onDismiss. The two scale
 * animations are single fields shared by all rows.
 */
package com.valvovo.calculators.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenvivel.dtclock.afinal.ViewTypes;
import com.valvovo.calculators.CalculatorActivity;
import com.valvovo.calculators.bean.AccountBean;
import com.valvovo.calculators.view.KeyBroadViewTwo;
import com.pocket.calculators.R;

import java.util.ArrayList;
import java.util.List;

public class TimeLineRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * setData replaces this list, and getItemCount treats null as empty.
     */
    private List<AccountBean> items;

    private Context context;
    private TimeLineActionListener listener;
    private LayoutInflater inflater;

    /**
     * Scales width from 0 to full about the horizontal center and bottom edge, leaving height
     * unchanged.
     */
    private ScaleAnimation showAnimation = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 1f);
    /**
     * The reverse of showAnimation, shrinking width from full to 0 about the same pivot.
     */
    private ScaleAnimation hideAnimation = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 1f);
    /**
     * Holds the most recently opened edit dialog; each edit tap replaces it.
     */
    private AlertDialog dialog;

    public TimeLineRecyclerViewAdapter(Context context, ArrayList arrayList, TimeLineActionListener listener) {
        items = arrayList;
        this.listener = listener;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only swaps the list; the caller must notify the adapter for the rows to refresh.
     */
    public final void setData(ArrayList items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        // An empty day title marks an entry row. onCreateViewHolder compares against
        // ViewTypes.of(1) again, so both places must use the same calls.
        if (!items.get(position).getDayTitle().equals("")) {
            return ViewTypes.of(1);
        } else {
            return ViewTypes.of(2);
        }
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder class, chosen in onCreateViewHolder from the view type, decides which branch
        // binds.
        if (holder instanceof DateViewHolder) {
            ((DateViewHolder) holder).dayText.setText(items.get(position).getDayTitle());
        } else if (holder instanceof TimelineViewHolder) {
            // Only the exact string "true" marks income. The opposite side's money and sort texts
            // are cleared because a holder can be reused for rows of either kind.
            if (items.get(position).getInputFlag().equals("true")) {
                // 收入类型
                ((TimelineViewHolder) holder).toggleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.account_input_selector));
                ((TimelineViewHolder) holder).inputMoney.setText(items.get(position).getMoney() + "");
                ((TimelineViewHolder) holder).inputSort.setText(items.get(position).getSort() + "");

                ((TimelineViewHolder) holder).outputMoney.setText("");
                ((TimelineViewHolder) holder).outputSort.setText("");
            } else {
                // 支出类型
                ((TimelineViewHolder) holder).toggleIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.account_output_selector));
                ((TimelineViewHolder) holder).outputMoney.setText(items.get(position).getMoney() + "");
                ((TimelineViewHolder) holder).outputSort.setText(items.get(position).getSort() + "");

                ((TimelineViewHolder) holder).inputMoney.setText("");
                ((TimelineViewHolder) holder).inputSort.setText("");
            }
            // A reused holder may still show icons left open on another row, so they are hidden on
            // every bind.
            if (((TimelineViewHolder) holder).deleteView.getVisibility() == View.VISIBLE) {
                ((TimelineViewHolder) holder).deleteView.setVisibility(View.GONE);
                ((TimelineViewHolder) holder).editIcon.setVisibility(View.GONE);
            }

            ((TimelineViewHolder) holder).toggleIcon.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The icon toggles the delete and edit icons. Hidden icons are revealed while
                    // running showAnimation. Visible icons are hidden with hideAnimation, and that
                    // step is animated only when versionCode is above 12.
                    if (((TimelineViewHolder) holder).deleteView.getVisibility() == View.GONE) {
                        ((TimelineViewHolder) holder).deleteView.startAnimation(showAnimation);
                        ((TimelineViewHolder) holder).editIcon.startAnimation(showAnimation);

                        ((TimelineViewHolder) holder).deleteView.setVisibility(View.VISIBLE);
                        ((TimelineViewHolder) holder).editIcon.setVisibility(View.VISIBLE);
                    } else {
                        PackageManager manager=context.getPackageManager();
                        PackageInfo info = null;
                        try {
                            info = manager.getPackageInfo(context.getPackageName(), 0);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        int version=info.versionCode;//版本号
                        if (version > 12) {
                            ((TimelineViewHolder) holder).deleteView.startAnimation(hideAnimation);
                            ((TimelineViewHolder) holder).editIcon.startAnimation(hideAnimation);
                        }

                        ((TimelineViewHolder) holder).deleteView.setVisibility(View.GONE);
                        ((TimelineViewHolder) holder).editIcon.setVisibility(View.GONE);
                    }
                }
            });

            ((TimelineViewHolder) holder).deleteView.setTag(items.get(position).getId() + "");
            ((TimelineViewHolder) holder).deleteView.setOnClickListener(new View.OnClickListener() {
                // The id comes from the view's tag, which is set as a String at each bind, so a
                // tap always reports the row's latest entry.
                @Override public void onClick(View v) {
                    String id = (String) v.getTag();
                    if (listener != null) {
                        listener.onTagClick(id);
                    }
                }
            });
            ((TimelineViewHolder) holder).editIcon.setTag(items.get(position));
            ((TimelineViewHolder) holder).editIcon.setOnClickListener(new View.OnClickListener() {
                // The tag holds the AccountBean from the last bind, so the dialog edits the entry
                // this row currently shows.
                @Override public void onClick(View v) {
                    AccountBean bean = (AccountBean) v.getTag();

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    dialog = builder.create();
                    dialog.show();
                    // context is cast to CalculatorActivity, so this adapter must be built with
                    // that activity, or an edit tap throws ClassCastException.
                    final KeyBroadViewTwo keyboard = new KeyBroadViewTwo(((CalculatorActivity) context), bean, dialog);
                    WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                    // MATCH_PARENT, so the keyboard fills the window and is anchored to the
                    // bottom.
                    params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    params.gravity = Gravity.BOTTOM;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    dialog.getWindow().setAttributes(params);
                    dialog.setContentView(keyboard);
                    // Only a cancel, such as back or an outside touch, resets the keyboard and
                    // calls onDismiss. A plain dismiss() does not run this listener.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override public final void onCancel(final DialogInterface dialog) {
                            keyboard.reset();
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }
                    });

                }
            });
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than the header code builds an entry row.
        if (viewType == ViewTypes.of(1)) {
            View itemView = inflater.inflate(R.layout.account_item_day, parent, false);
            return new DateViewHolder(itemView);
        } else {
            View itemView = inflater.inflate(R.layout.timeline_item, parent, false);
            return new TimelineViewHolder(itemView);
        }
    }

    final class DateViewHolder extends RecyclerView.ViewHolder {

        TextView dayText;

        public DateViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.txt_item_time_day);
        }
    }

    /**
     * Views for one income or expense row. Each side has a money text and a sort text, and each
     * bind fills only one side.
     */
    final class TimelineViewHolder extends RecyclerView.ViewHolder {

        ImageView deleteView;
        ImageView toggleIcon;
        ImageView editIcon;
        TextView inputMoney;
        TextView inputSort;
        TextView outputMoney;
        TextView outputSort;

        public TimelineViewHolder(View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.item_del);
            toggleIcon = itemView.findViewById(R.id.item_img_onclick);
            editIcon = itemView.findViewById(R.id.item_edit);
            inputMoney = itemView.findViewById(R.id.item_input_money);
            inputSort = itemView.findViewById(R.id.item_input_sort);
            outputMoney = itemView.findViewById(R.id.item_output_money);
            outputSort = itemView.findViewById(R.id.item_output_sort);
        }
    }
}

/*
 * Shows push alert history rows in a RecyclerView: title, message, a reformatted registration
 * time, and a read or unread style chosen from readYn. Each bind attaches a click listener that
 * opens the alert's detail and a long-click listener that asks to delete it. Both listeners reach
 * the screen through the listener field and cast it to the push message activity, so that is the
 * only type it can hold.
 */
package app.ui.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.alert.data.AlertRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kr.co.solveza.ionepass.R;

/**
 * Lists alert records; setAlerts replaces the list and redraws it.
 */
public class AlertAdapter extends RecyclerView.Adapter {

    // 구현 액티비티로 캐스팅되어 사용됨
    public interface AlertListener {
    }

    /**
     * Backs getItemCount and onBindViewHolder; it starts empty, so no rows show until setAlerts is
     * called.
     */
    public List<AlertRecord> alerts = new ArrayList<>();
    public Activity activity;
    /**
     * May be null; row taps then do nothing and long presses are not consumed.
     */
    public AlertListener listener;

    public AlertAdapter(Activity activity, AlertListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, then redraws every row, so the
     * list must not be null and later edits to it appear only on the next bind.
     */
    public void setAlerts(List<AlertRecord> alerts) {
        this.alerts = alerts;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AlertViewHolder holder = (AlertViewHolder) viewHolder;
        AlertRecord alert = alerts.get(position);

        // Falls back to an empty string when regDate is null or not in the 17-digit
        // yyyyMMddHHmmssSSS form, because the catch below swallows the parse error and leaves the
        // date view blank.
        String regDateStr = "";
        try {
            // 시간 날짜 형변환
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            // Output keeps date and time to the second; the three millisecond digits of the input
            // are dropped.
            SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = inputFormat.parse(alert.regDate);
            regDateStr = outputFormat.format(date);
        } catch (Exception ignored) {}

        // String concatenation turns a null field into the text null instead of throwing.
        holder.titleView.setText("" + alert.title);
        holder.messageView.setText("" + alert.message);
        holder.regDateView.setText("" + regDateStr);

        // 읽음여부 알림목록 배경
        if (alert.readYn.equals("N")) {
            // Both branches set every style property because rows are recycled, so a row reused
            // from a read alert must be fully reset to the unread look, and the reverse.
            holder.boxView.setBackground(activity.getDrawable(R.drawable.ionepass_list_item_push_box_default));
            holder.checkIcon.setImageDrawable(activity.getDrawable(R.drawable.alarm_chack_icon));
            holder.titleView.setTextColor(activity.getColor(R.color.white));
            holder.messageView.setTextColor(activity.getColor(R.color.white));
        }else {
            holder.boxView.setBackground(activity.getDrawable(R.drawable.ionepass_list_item_push_box_read));
            holder.checkIcon.setImageDrawable(activity.getDrawable(R.drawable.alarm_chack_off_icon));
            holder.titleView.setTextColor(Color.parseColor("#9792b2"));
            holder.messageView.setTextColor(Color.parseColor("#9792b2"));
        }

        // 알림내역 상세보기 열기
        holder.itemView.setOnClickListener(new AlertItemClickListener(this, alert));
        // 알림내역 삭제창 열기
        holder.itemView.setOnLongClickListener(new AlertItemLongClickListener(this, alert));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ionepass_item_alert, parent, false);
        return new AlertViewHolder(view);
    }

    public class AlertViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout boxView;
        public ImageView checkIcon;
        public TextView titleView;
        public TextView messageView;
        public TextView regDateView;

        public AlertViewHolder(View itemView) {
            super(itemView);
            boxView = itemView.findViewById(R.id.item_alert_box);
            checkIcon = itemView.findViewById(R.id.item_alert_check);
            titleView = itemView.findViewById(R.id.item_alert_title);
            messageView = itemView.findViewById(R.id.item_alert_message);
            regDateView = itemView.findViewById(R.id.item_alert_regdate);
        }
    }
}

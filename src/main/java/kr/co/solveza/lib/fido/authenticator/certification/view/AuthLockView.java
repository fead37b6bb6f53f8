/*
 * Shows a full-size lock layout while a CustomerFailTracker reports a lock, and counts down the
 * remaining time once per second. setCheckLock starts the flow: it stores the tracker, makes the
 * view visible, takes the fail time from the customer and calls startTimer. startTimer posts
 * countdownTask, which rewrites the timer text and reposts itself until failDate plus the lock
 * length has passed; at that point the view hides and the lock listener is told. Every visibility
 * change, including the ones made here, is forwarded to the visibility listener.
 */
package kr.co.solveza.lib.fido.authenticator.certification.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.verify.config.CustomerFailTracker;
import app.auth.fingerprint.AuthLockClickListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import kr.co.solveza.ionepass.R;

/**
 * 사용자 인증 화면에 대한 레이아웃입니다.
 * 인증이 잠길 경우, 잠김 화면을 표시해줍니다.
 */
public class AuthLockView extends LinearLayout{
	
	/**
	 * Milliseconds between countdown ticks, so the remaining time is redrawn once per second.
	 */
	public final static int DELAY_TIME = 1000;
	
	public View lockView;
	public TextView timerText;
	public Button cancelButton;
	public Handler handler = new Handler();
	
	/**
	 * Epoch milliseconds of the recorded failure; the lock ends at this value plus the tracker's
	 * lock length. It stays 0 when the tracker has no customer.
	 */
	public long failDate = 0L;
	public CustomerFailTracker checkLock;
	
	/**
	 * 리스너가 등록된 경우 보이기 설정을 변경한 경우 호출됩니다.
	 */
	public interface VisibilityListener {
		public void visibilityChanged(int visibility);
	}
	
	public VisibilityListener visibilityListener;
	
	public interface LockListener{
		public void onClickCancel(View v);
		
		/**
		 * 잠김 시간이 지나 잠김이 풀렸을 때 호출됩니다.
		 */
		public void onLockReleased();
	}
	
	public LockListener listener;
	
	public AuthLockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		lockView = inflater.inflate(R.layout.view_auth_lock, null, false);
		
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.addView(lockView, lp);
		
		timerText = lockView.findViewById(R.id.timer);
		cancelButton = lockView.findViewById(R.id.btn_cancel);
		
		// The view starts hidden; only setCheckLock with a locked tracker makes it visible.
		setVisibility(View.GONE);

		lockView.setOnClickListener(new AuthLockClickListener(this));
	}
	
	public Runnable countdownTask = new Runnable() {
		public void run() {
			long currentTime = System.currentTimeMillis();
			// Example: lockMinutes 5 gives 300000 ms. With failDate 1,000,000 the lock ends at
			// 1,300,000, and at current time 1,120,000 the gap is 180000, shown as 03:00.
			long lockTime   = checkLock.lockMinutes*60*1000;
			
			long gap = (failDate+lockTime)-currentTime;
			
			// Once the lock has expired no further tick is posted, so the countdown stops here
			// whether or not a listener is set.
			if(failDate+lockTime <= currentTime){
				AuthLockView.this.setVisibility(View.GONE);
        	    
        	    if(listener!=null){
        	    	listener.onLockReleased();
        	    	return;
        	    }
			}else{
				String date_format = "mm:ss";
				// 남은 시간을 표시하므로 시간대의 영향을 받지 않도록 UTC 기준으로 포맷합니다.
				SimpleDateFormat formatter = new SimpleDateFormat(date_format);
				formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
				String timeString = formatter.format(new Date(gap));
				timerText.setText(timeString);
				startTimer();
			}
		}
	};
	
	
	public final void startTimer(){
		try{
			if (handler != null) {
				// Removing pending posts before posting again keeps at most one countdown tick
				// queued, even when setCheckLock is called while a countdown is already running.
				handler.removeCallbacks(countdownTask);
				handler = null;
			}
				handler = new Handler();
				handler.postDelayed(countdownTask, DELAY_TIME);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);		
		
		if(visibilityListener!=null)
			visibilityListener.visibilityChanged(visibility);
	}
	
	/**
	 * 잠김 정보를 설정합니다.
	 * 잠김이 걸린 상태이면 잠김 화면을 표시하고 남은 시간을 표시합니다.
	 */
	public void setCheckLock(CustomerFailTracker checklock){
		
		this.checkLock = checklock;
		
		if(checklock.isLocked()){
			
			this.setVisibility(View.VISIBLE);
			// With no customer, failDate is 0, so the first tick finds the lock already over and
			// hides the view.
			failDate = (!checklock.hasCustomer()) ? 0L : checklock.customer.getFailDateLong();
			
			startTimer();

		}
	}
	
	/**
	 * 취소 버튼이 클릭되었을 때의 동작을 처리할 리스너를 설정합니다.
	 */
	public void setListener(LockListener listener){
		this.listener = listener;
		
		// The handler captures the listener passed in, so a null listener leaves the button doing
		// nothing when clicked.
		cancelButton.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onClickCancel(v);
				}
			}
		});
	}
	
	/**
	 * 보이기 설정이 변경되었을 때 처리할 리스너를 설정합니다.
	 */
	public void setVisibilityListener(VisibilityListener listener){
		this.visibilityListener = listener;
	}
}

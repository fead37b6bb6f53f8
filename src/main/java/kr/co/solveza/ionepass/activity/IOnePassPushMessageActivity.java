/*
 * Shows the list of stored push alerts with an unread-count header. CardListViewModel's cards
 * LiveData feeds listObserver, which rewrites the header and passes the list to AlertAdapter. The
 * list reloads in onResume, and also whenever onRegDateReceived is called. PushReceiver is created
 * with this activity as its RegDateListener and listens only while the activity is resumed. A
 * launch carrying PUSH_REGDATE opens that alert's detail screen right away.
 */
package kr.co.solveza.ionepass.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.ui.drawer.BaseActivity;
import app.ui.list.AlertAdapter;
import app.push.PushReceiver;
import app.viewmodel.CardListViewModel;
import app.alert.data.AlertDatabase;
import app.alert.data.AlertLoader;
import app.alert.data.AlertRecord;

import java.util.List;

import kr.co.solveza.ionepass.R;
import kr.co.solveza.ionepass.common.view.IopRecyclerView;

/**
 * 푸시메시지
 */
public class IOnePassPushMessageActivity extends BaseActivity implements AlertAdapter.AlertListener, PushReceiver.RegDateListener {

    /**
     * PushReceiver
     */
    public PushReceiver pushReceiver;

    public CardListViewModel viewModel;

    public IopRecyclerView recyclerView = null;

    public AlertAdapter adapter = null;

    public TextView alarmMessageView;

    public AlertDatabase alarmDb;
    public AlertLoader alarmRepository;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ionepass_push_message);

        setupToolbar(true, null);
        findLoadingView();

        // The receiver gets this activity as its RegDateListener, so new pushes can reach
        // onRegDateReceived.
        pushReceiver = new PushReceiver(this);

        recyclerView = findViewById(R.id.recycler1);

        adapter = new AlertAdapter(IOnePassPushMessageActivity.this, IOnePassPushMessageActivity.this);

        recyclerView.setAdapter(adapter);

        //뷰모델 설정
        viewModel = ViewModelProviders.of(IOnePassPushMessageActivity.this).get(CardListViewModel.class);

        // Observation is tied to this activity's lifecycle, so listObserver runs only while it is
        // started.
        viewModel.cards.observe(this, listObserver);

        alarmDb = AlertDatabase.getInstance(IOnePassPushMessageActivity.this);
        alarmRepository = new AlertLoader(getBaseContext());

        alarmMessageView = (TextView) findViewById(R.id.alarmMessage);

        // 푸시에서 ACTION으로 시작한 경우 처리
        Intent intent = getIntent();
        String regDate = intent.getStringExtra("PUSH_REGDATE");
        // openDetail does nothing for a null or empty value, so a normal launch just shows the
        // list.
        openDetail(regDate);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here matches the register call in onResume, keeping the two balanced over
        // each pause and resume cycle.
        if (pushReceiver != null) unregisterReceiver(pushReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 카드리스트
        viewModel.loadCards(IOnePassPushMessageActivity.this);

        if (pushReceiver != null) {
            IntentFilter filter = new IntentFilter();
            // Only this action string reaches the receiver.
            filter.addAction("kr.co.solveza.ionepass.ACTION_PUSH");
            registerReceiver(pushReceiver, filter);
        }
    }

    @Override
    public void onRegDateReceived(String message) {

        // 카드리스트
        viewModel.loadCards(IOnePassPushMessageActivity.this);
    }

    public Observer<List<AlertRecord>> listObserver = new Observer<List<AlertRecord>>(){
        @Override
        public void onChanged(List<AlertRecord> cardViewModels) {

            // The header count comes from a separate unread query, not from the size of the list
            // delivered to the observer.
            int cnt = alarmRepository.loadUnreadAlerts().size();

            alarmMessageView.setText(getString(R.string.activity_push_message_count, cnt));
            String cntStr = cnt +"개";

            String source = alarmMessageView.getText().toString();
            // If the formatted resource text is empty, the header falls back to just the count
            // word, such as "3개".
            if(source.isEmpty()) {//처음화면 진입 고려
                alarmMessageView.setText(cntStr);
                source = cntStr;
            }
            // The count word is located within the header so that only it is styled. For example,
            // with cnt 3, "3개" sets end to start + 2. If the word is missing, start is -1 and
            // setSpan throws.
            int start = source.indexOf(cntStr);
            int end = start + cntStr.length();
            Typeface fontBld = ResourcesCompat.getFont(IOnePassPushMessageActivity.this, R.font.gmarketsansmedium);
            Typeface styledFont = Typeface.create(fontBld, Typeface.NORMAL);
            SpannableString span = new SpannableString(source);
            // The TypefaceSpan(Typeface) constructor needs API 28. Older devices fall back to a
            // bold StyleSpan.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                span.setSpan(new TypefaceSpan(styledFont), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            else{
                span.setSpan(new StyleSpan(Typeface.BOLD),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            alarmMessageView.setText(span);

            // RecyclerView 내 데이터 세팅
            adapter.setAlerts(cardViewModels);
        }
    };

    /**
     * The registration date serves as the key the detail screen uses to find the alert.
     */
    public final void openDetail(String regDate){
        if(regDate != null && !regDate.isEmpty()) {
            Intent intent = new Intent(IOnePassPushMessageActivity.this, IOnePassPushMessageDetailActivity.class);
            intent.putExtra("PUSH_REGDATE", regDate);
            startActivity(intent);
        }
    }
}

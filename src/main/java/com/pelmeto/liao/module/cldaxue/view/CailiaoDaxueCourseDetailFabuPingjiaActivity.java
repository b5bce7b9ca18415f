/*
 * Collects a star rating and a text comment for the article whose id comes in as "KEY_ID", then
 * sends both through CoursePresenter.submitPinglun. When the presenter reports status 1 through
 * submitPinglun, it posts the reload event for the all-remarks screen, sets RESULT_OK and
 * finishes. The rating listener keeps score between 1 and 5 and shows its label from remarkScores.
 */
package com.pelmeto.liao.module.cldaxue.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.bramemex.mvp.rx.base.BaseActivity;
import cn.bramemex.mvp.rx.util.RxBus;

import com.pelmeto.liao.R;
import com.pelmeto.liao.module.cldaxue.entity.CailiaoDaxueCoursePinglunBean;
import com.pelmeto.liao.module.cldaxue.entity.WeiboComment;
import com.pelmeto.liao.module.cldaxue.presenter.CoursePresenter;
import com.pelmeto.liao.module.cldaxue.view.iface.IPinglunView;
import com.pelmeto.liao.module.common.entity.UpDataPageEvent;

import java.util.ArrayList;
import java.util.HashMap;

public class CailiaoDaxueCourseDetailFabuPingjiaActivity extends BaseActivity implements IPinglunView {
  private RatingBar ratingBar;
  private TextView  tvScore;

  @Override
  protected void init() {
    setToolBarResId(LAYOUT_DEFAULT, R.color.white);
    setTitleText("发表评价");
    setContentResId(R.layout.activity_cailiao_daxue_course_fabu_pinlun);
  }

  @Override
  protected void initView() {
    ratingBar = findViewById(R.id.ratingBar);
    tvScore = findViewById(R.id.tvScore);

    ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
      @Override
      public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
        // A rating below 1 is pushed back to 1. setRating fires this listener again with 1, and
        // that second call updates score and the label.
        if (rating < 1) {
          ratingBar.setRating(1);
          return;
        }
        // Fractional ratings are truncated, so 3.5 becomes 3 and shows remarkScores[2]. The label
        // lookup relies on score staying between 1 and 5.
        score = (int) rating;
        tvScore.setText(remarkScores[score - 1]);
        Log.i("TAG", "-------分数------" + score);
      }
    });

  }

  @Override
  protected void initEvent() {
    findViewById(R.id.tvFabu).setOnClickListener(this);
  }

  @Override
  protected void initData() {

  }

  /**
   * This default of 5 is what gets submitted if the user never touches the rating bar.
   */
  int score = 5;
  private String[] remarkScores       = {"非常差", "差", "一般", "满意", "非常满意"};
  @Override
  protected void onClickEvent(View view) {
    switch(view.getId()) {
      case R.id.tvFabu:
        publishPingjia();
        break;
    }
  }
  private CoursePresenter coursePresenter;

  private void publishPingjia() {
    HashMap<String, Object> params = new HashMap<>();
    params.put("id", getIntent().getStringExtra("KEY_ID"));
    params.put("comment_content", ((EditText)findViewById(R.id.etRemark)).getText().toString());
    params.put("score", score);


    // Each press of the publish button creates a new presenter.
    coursePresenter = new CoursePresenter(this, this);
    coursePresenter.submitPinglun(params);
  }

  @Override
  public void getForumPinglun(ArrayList<WeiboComment> weiboComments) {

  }

  @Override
  public void bindAllPlinglun(CailiaoDaxueCoursePinglunBean bean) {

  }

  @Override
  public void submitPinglun(int status) {
    // Any status other than 1 leaves the screen open without a message.
    if(status == 1){
      showToast("评价成功");
      RxBus.getDefault().post(new UpDataPageEvent(CailiaoDaxueCourseDetailAllRemarksActivity.class.getSimpleName()));
      setResult(Activity.RESULT_OK);
      finish();
    }

  }

  @Override
  public void dianzan(int dianzan) {

  }

  @Override
  public void deletePinglun(int i) {

  }
}

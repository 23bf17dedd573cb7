/*
 * Binds four views of a WelcomeActivity by id. bind looks up each view in source and casts it into
 * the matching field of target. findRequiredView fails with a message naming the field if the
 * layout lacks that id. unbind sets the same four fields back to null so the activity no longer
 * holds its views.
 */
package com.galvolin.clzy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galvolin.clzy.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_welcome, "field 'ivGuangGao'");
    target.ivGuangGao = finder.castView(view, R.id.iv_welcome, "field 'ivGuangGao'");
    view = finder.findRequiredView(source, R.id.ll_welcome_skip, "field 'llSkip'");
    target.llSkip = finder.castView(view, R.id.ll_welcome_skip, "field 'llSkip'");
    view = finder.findRequiredView(source, R.id.rl_welcome_ad, "field 'rlAd'");
    target.rlAd = finder.castView(view, R.id.rl_welcome_ad, "field 'rlAd'");
    view = finder.findRequiredView(source, R.id.tv_welcome_second, "field 'tvSecond'");
    target.tvSecond = finder.castView(view, R.id.tv_welcome_second, "field 'tvSecond'");
  }

  @Override
  public void unbind(T target) {
    target.ivGuangGao = null;
    target.llSkip = null;
    target.rlAd = null;
    target.tvSecond = null;
  }
}

package cn.alrovan.pppayment;

import android.view.View;

class ScrollToBottomRunnable
  implements Runnable
{
  final BankcardPayAct activity;
  private final View scrollView;
  private final View contentView;

  ScrollToBottomRunnable(BankcardPayAct activity, View scrollView, View contentView)
  {
    this.activity = activity;
    this.scrollView = scrollView;
    this.contentView = contentView;
  }

  public void run()
  {
    if ((this.scrollView != null) && (this.contentView != null))
    {
      // 滚动到内容底部
      int i = this.contentView.getMeasuredHeight() - this.scrollView.getHeight();
      // If the content is shorter than the viewport, clamp to 0. For example, content 300 and view
      // 500 give -200, so the scroll goes to 0.
      if (i < 0)
        i = 0;
      this.scrollView.scrollTo(0, i);
    }
  }
}

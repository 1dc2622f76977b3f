package cn.alrovan.pppayment;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;

//短信内容监听
class SmsObserver extends ContentObserver {
  final UserMessageAct activity;

  public SmsObserver(final UserMessageAct act, final Handler mhandler) {
    super(mhandler);
    activity = act;
  }

  @Override
  public void onChange(final boolean selfChange) {
    super.onChange(selfChange);
    // 取全部短信中最新一条的时间
    Cursor cursor =
        activity.managedQuery(
            Uri.parse("content://sms/"),
            new String[] {"_id", "address", "read", "body", "date", "type"},
            null,
            null,
            "date desc"); // 按date排序　降序
    // The newest date across all SMS, used below to tell whether the matching inbox message is the
    // latest arrival.
    int latestDateIndex = cursor.getColumnIndex("date");
    String latestDate = "";
    if (cursor.moveToPosition(0)) {
      latestDate = cursor.getString(latestDateIndex);
    }

    // 读取收件箱中符合条件的最新短信
    Cursor inboxCursor =
        activity.managedQuery(
            Uri.parse("content://sms/inbox"),
            new String[] {"_id", "address", "read", "body", "date", "type"},
            activity.mSelection, activity.mSelectionArgs, "date desc");
    int smsbodyIndex = inboxCursor.getColumnIndex("body");
    int inboxDateIndex = inboxCursor.getColumnIndex("date");
    int sessionTypeIndex = inboxCursor.getColumnIndex("type");
    String inboxDate = "";
    String smsbody2 = "";
    String sessionType = "";
    // With no matching inbox row the values stay empty, and an empty type never passes the check
    // below.
    if (inboxCursor.moveToPosition(0)) {
      inboxDate = inboxCursor.getString(inboxDateIndex);
      smsbody2 = inboxCursor.getString(smsbodyIndex);
      sessionType = inboxCursor.getString(sessionTypeIndex);
    }
    // Fills only when the newest matching inbox message is also the newest SMS overall and has
    // type "1".
    if (inboxDate.equals(latestDate) && sessionType.equals("1")) {
      activity.verifyCodeEdit.setText(activity.extractVerifyCode(smsbody2));
      activity.verifyCodeEdit.setSelection(activity.verifyCodeEdit.getText().toString().length());
    }
    // Below API 14 the cursors are closed here. From 14 on they are left to the activity that
    // manages them.
    if (Integer.parseInt(Build.VERSION.SDK) < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
      cursor.close();
      inboxCursor.close();
    }
  }
}

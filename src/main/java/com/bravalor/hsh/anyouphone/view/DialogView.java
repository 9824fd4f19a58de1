/*
 * Shows a full-screen modal dialog with a title and a thumbnail image, and lets callers show or
 * dismiss it. The constructor inflates the layout and sets the title. It then starts a background
 * thread that looks up a thumbnail URL from share_id and uk and posts any non-null result to a
 * Handler, which loads it into dialog_pic. All key events are consumed, so only hide() closes the
 * dialog.
 */
package com.bravalor.hsh.anyouphone.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cms.iermu.baidu.pcs.pcs;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.bravalor.hsh.anyouphone.R;
import com.bravalor.hsh.anyouphone.utils.AnimateFirstDisplayListener;

public class DialogView {
  private Dialog dialog;
  private RelativeLayout dialog_close;
  private ImageView dialog_pic;
  private TextView dialog_title;
  private String title;
  private String share_id;
  private String uk;
  
  private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
  DisplayImageOptions options;
  

 
  public DialogView(final Activity mActivity,String title,final String share_id,final String uk) {
    dialog=new Dialog(mActivity,R.style.mask_dialog);
    dialog=new Dialog(mActivity,R.style.mask_dialog);
    // The stub, empty-URI and failure cases all show the same loading drawable, and loaded images
    // are cached in memory and on disc.
    options = new DisplayImageOptions.Builder()
    .showStubImage(R.drawable.loading2x)
    .showImageForEmptyUri(R.drawable.loading2x)
    .showImageOnFail(R.drawable.loading2x)
    .cacheInMemory(true)
    .cacheOnDisc(true)
    .build();
    this.title=title;
    this.share_id=share_id;
    this.uk=uk;
    LinearLayout popView=(LinearLayout)LayoutInflater.from(mActivity).inflate(R.layout.dialog_view, null);
    dialog_title=(TextView)popView.findViewById(R.id.dialog_title);
    dialog_title.setText(title);
    dialog_pic=(ImageView)popView.findViewById(R.id.dialog_pic);
    dialog.setContentView(popView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    dialog.setFeatureDrawableAlpha(0, 0);
    
    // Built without a Looper argument, it binds to the constructing thread's looper, so the
    // constructor must run on a thread with one (normally the UI thread) for handleMessage to
    // touch dialog_pic there.
    final Handler h=new Handler(){
      @Override
      public void handleMessage(android.os.Message msg) {
        String str=msg.obj.toString();
        ImageLoader imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
        imageLoader.displayImage(str, dialog_pic, options, animateFirstListener);
      };
    };    
    new Thread(new Runnable() {      
      @Override
      public void run() {
        String strThumbnailURL=null;
        strThumbnailURL=pcs.getThumbnailByShare(share_id, uk);
        // When the lookup returns null, no message is posted and dialog_pic keeps whatever the
        // layout gave it.
        if(strThumbnailURL!=null){
          Message msg=new Message();
          msg.obj=strThumbnailURL;
          h.sendMessage(msg);
        }
      }
    }).start();
    // Consume every key event so the dialog cannot be dismissed by keys
    dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return true;
      }
    });
  }
  public void show(){
    dialog.show();
  }
  public void hide(){
    // dismiss() removes the dialog from the window; show() can display it again.
    dialog.dismiss();
  }

}

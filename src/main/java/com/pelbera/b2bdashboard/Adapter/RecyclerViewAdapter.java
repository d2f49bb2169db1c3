/*
 * Renders launcher tiles from a list of AppModel entries. Only models marked selected and holding
 * a non-empty package string are shown; every other row is collapsed. A tile is either a web
 * shortcut or an app. A shortcut is labelled with its stored text, shows a favicon loaded through
 * Universal Image Loader, and opens SecureWebView with the URL from getAppInfo when tapped. An app
 * is labelled and iconed from its package name, and a tap passes its position to
 * OnAppSelectListner. Two fixed package strings map to built-in dialer and secure webview tiles.
 * The static startApp launches a package through the main activity class that getMainActivity
 * resolves.
 */
package com.pelbera.b2bdashboard.Adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelbera.b2bdashboard.Activity.SecureWebView;
import com.pelbera.b2bdashboard.Extra.ApkInfoExtractor;
import com.pelbera.b2bdashboard.Extra.Consts;
import com.pelbera.b2bdashboard.Model.AppModel;
import com.pelbera.b2bdashboard.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.MyViewHolder>  {
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    private WindowManager wm;

    public OnAppSelectListner onAppSelectListner;

    private AppCompatDialog alertDialogPwd;

    private View myView;



    public  interface OnAppSelectListner{

        void OnSelectItem(int position);


    }

    private Context context ;
    /**
     * The caller's list is stored by reference, so changes to it or to a model's selected flag
     * show up after notifyData.
     */
    private List<AppModel> mData ;

    public RecyclerViewAdapter(Context context, List<AppModel> mData,OnAppSelectListner onAppSelectListner) {
        this.context = context;
        this.mData = mData;
        this.onAppSelectListner=onAppSelectListner;
        this.imageLoader = ImageLoader.getInstance();
        // Favicons are cached in memory and on disk and scaled exactly to the target view. An
        // empty or failed URI shows ic_domain instead.
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.ic_domain)
                .showImageOnFail(R.drawable.ic_domain)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.ARGB_8888).build();

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v ;
        LayoutInflater mInflater = LayoutInflater.from(context);
        v = mInflater.inflate(R.layout.cardveiw_item_book,viewGroup,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {
        ApkInfoExtractor apkInfoExtractor=new ApkInfoExtractor(context);
        // Hidden rows still count in getItemCount but are set to GONE so they take no space. Every
        // branch sets visibility explicitly because holders are recycled.
        if (mData.get(position).isSelected()) {
            if (mData.get(position).isWebShortCut()) {
                if (!TextUtils.isEmpty(mData.get(position).getPackageDetails())) {
                    myViewHolder.llAppItem.setVisibility(View.VISIBLE);
                    myViewHolder.tvTitle.setText(mData.get(position).getPackageDetails());
                    // The favicon service and the click intent both get getAppInfo as the domain
                    // and URL, while the title shows getPackageDetails.
                    imageLoader.displayImage("https://www.google.com/s2/favicons?sz=64&domain_url=" + mData.get(position).getAppInfo(), myViewHolder.imgIcon, options);
                    myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent =new Intent(context, SecureWebView.class);
                            intent.putExtra(Consts.web_url,mData.get(position).getAppInfo());
                            intent.putExtra(Consts.is_shortcut,1);
                            // NEW_TASK is set because the activity is started from the adapter's
                            // stored Context, which need not be an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);

                        }
                    });
                }else
                    myViewHolder.llAppItem.setVisibility(View.GONE);
            } else {
                String packageNames = mData.get(position).getPackageDetails();
                if (!TextUtils.isEmpty(packageNames)) {
                    myViewHolder.llAppItem.setVisibility(View.VISIBLE);
                    // These two package strings are matched exactly and get fixed titles and
                    // bundled icons. Every other package is looked up through ApkInfoExtractor.
                    if (mData.get(position).getPackageDetails().equals("com.dialer")) {
                        myViewHolder.tvTitle.setText("Dialer");
                        myViewHolder.imgIcon.setImageResource(R.drawable.ic_dia);

                    } else if (mData.get(position).getPackageDetails().equals("com.securewebview")) {
                        myViewHolder.tvTitle.setText("Secure Webview");
                        myViewHolder.imgIcon.setImageResource(R.drawable.ic_sec_webview);

                    } else {
                        if (!mData.get(position).isWebShortCut())
                            myViewHolder.tvTitle.setText(apkInfoExtractor.GetAppName(packageNames));
                            else
                            myViewHolder.tvTitle.setText(mData.get(position).getPackageDetails());
                        Drawable drawable1 = apkInfoExtractor.getAppIconByPackageName(packageNames);
                        myViewHolder.imgIcon.setImageDrawable(drawable1);
                    }


                    myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Taps on app tiles only report the position; launching the app is
                            // left to the listener.
                            if (!mData.get(position).isWebShortCut()) {
                                onAppSelectListner.OnSelectItem(position);
                            } else {
                                Intent intent = new Intent(context, SecureWebView.class);
                                intent.putExtra(Consts.web_url, mData.get(position).getAppInfo());
                                intent.putExtra(Consts.is_shortcut, 1);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        }
                    });

                } else {
                    myViewHolder.llAppItem.setVisibility(View.GONE);
                }
            }
        }else
            myViewHolder.llAppItem.setVisibility(View.GONE);





    }

    /**
     * Redraws every row after the caller has changed mData or the models in it.
     */
    public void notifyData(){
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{

        TextView tvTitle;
        ImageView imgIcon;
        CardView cardView;
        LinearLayout llAppItem;

        public MyViewHolder(View itemView) {
            super(itemView);
            llAppItem=itemView.findViewById(R.id.ll_app_item);
            tvTitle = itemView.findViewById(R.id.book_title_id) ;
            imgIcon = itemView.findViewById(R.id.book_img_id);
            cardView =  itemView.findViewById(R.id.cardview_id);


        }

    }


    /**
     * Builds an explicit launcher intent for the package and its resolved main activity. Any
     * exception from building or starting the intent is caught and only printed.
     */
    public static void startApp(String packageNames, Context context) {
        try {
            Intent intent;
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(packageNames,
                    getMainActivity(packageNames, context)));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the class name of the package's launch activity as reported by PackageManager. It
     * returns an empty string when there is no launch intent, the intent has no component, or the
     * lookup throws.
     */
    private static String getMainActivity(String packagenames, Context context) {

        try {
            PackageManager pm = context.getPackageManager();
            Intent launchIntent = pm.getLaunchIntentForPackage(packagenames);
            if (launchIntent != null && launchIntent.getComponent() != null) {
                ComponentName cn = launchIntent.getComponent();
                return cn.getClassName();
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }
    }

}

/*
 * Fills a grid with images held as local file paths and gives each cell delete, set-as-wallpaper
 * and share buttons. getView loads the file into the cell's image, then wires the three buttons to
 * act on paths[position]. The array is fixed at construction. Delete asks for confirmation,
 * removes the file and reopens Downloaded_Activity. A .gif is handed to a live wallpaper service
 * after its position is stored in preferences, any other file is decoded and set as a still
 * wallpaper after confirmation, and share sends the file through a FileProvider URI.
 */
package com.Bralazo.New.Year.Photo_Frames_2020.Greeting.Wishes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.io.IOException;

public class ImageAdapter extends BaseAdapter{
    /**
     * Each adapter keeps its own inflater, which goes with the activity that made it.
     */
    private LayoutInflater inflater=null;
    /**
     * context and activity hold the same object. context serves Glide, dialogs, preferences and
     * intents, and activity serves the FileProvider call.
     */
    private Context context;
    private String[] paths;

    private Activity activity;
    /**
     * Holds only the most recently decoded cell image; each getView call replaces it.
     */
    private Bitmap bitmap;
    public ImageAdapter(Activity activity, String[] paths) {
        this.activity = activity;
        this.paths = paths;
        this.context = activity;
        inflater = (LayoutInflater)activity. getSystemService(Context. LAYOUT_INFLATER_SERVICE);
    }

    /**
     * On Android 6.0 (M) and later, asks the system to preview GifPaperService_new as the live
     * wallpaper; below that it only shows a toast. If no activity handles the request, it falls
     * back to the general live wallpaper chooser, and if that is missing too, nothing happens.
     */
    public void setAsLiveWallpaper()
    {

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Intent intent = new Intent();
                intent.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
                intent.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT", new ComponentName(context, GifPaperService_new.class));
                context.startActivity(intent);
            }
            else
            {
                Toast.makeText(context, "Your Device is not compatible with this option.", Toast.LENGTH_SHORT).show();
            }
        }
        catch (ActivityNotFoundException aException)
        {
            try
            {
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
                context.startActivity(intent);
            }
            catch (ActivityNotFoundException e)
            {
            }
        }
    }

    /**
     * A null paths array throws inside the try and is reported as an empty grid.
     */
    public int getCount() {
        try {
            return paths.length;
        }catch (Exception e){
            return 0;
        }
    }
    /**
     * Item and id are both just the position; no path is exposed through them.
     */
    public Object getItem(int position) {
        return position;
    }
    public long getItemId(int position) {
        return position;
    }
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View vi=convertView;
        // A recycled row is reused when given. A fresh row is inflated with no parent, so the
        // layout params of its XML root are not applied.
        if(convertView==null)
            vi =inflater.inflate(R.layout.gridview_item, null);
        final ImageView image =vi.findViewById(R.id.image);
        final ImageView setButton =vi.findViewById(R.id.setbutton);
        final ImageView deleteButton =vi.findViewById(R.id.deletebutton);
        final ImageView shareButton =vi.findViewById(R.id.sharebutton);

        try
        {
            // Starts an asynchronous Glide load of the file. Only OutOfMemoryError is caught here.
            RequestBuilder<Drawable> request = Glide.with(context).load(new File(paths[position]));
            request.thumbnail(0.5f);
            request.diskCacheStrategy(DiskCacheStrategy.ALL).into(image);
        }
        catch (OutOfMemoryError e) {
            e.printStackTrace();
        }




        // After the file is deleted, Downloaded_Activity is started again rather than this adapter being
        // updated, because paths never changes after construction.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try
                {
                    // The File is built when the button is tapped, but it is deleted only when YES
                    // is chosen.
                    final File file = new File(paths[position]);
                    final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                    alertDialog.setTitle("Delete Image");
                    alertDialog.setMessage("Do you want to Delete permentely");
                    alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            // A false return, such as a missing or undeletable file, leaves the
                            // grid as it is and skips both the restart and the success toast.
                            if (!file.delete()) {
                                Toast.makeText(context, "Unable to delete the image", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            try {
                                // A failure to start the activity is ignored, and the success
                                // toast still shows.
                                context.startActivity(new Intent(context, Downloaded_Activity.class));
                            } catch (Exception b) {
                            }

                            Toast.makeText(context, "Deleted Successfully", Toast.LENGTH_SHORT).show();
                        }
                    });
                    alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = alertDialog.create();
                    alert.show();
                }
                catch (Exception e)
                {

                }
            }
        });

        setButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {


                // Compares the text after the last dot with gif, ignoring case, so /x/frame.GIF
                // takes the live wallpaper branch. With no dot, lastIndexOf gives -1 and
                // substring(0) is the whole path.
                if (paths[position].substring(paths[position].lastIndexOf(".")+1).equalsIgnoreCase("gif"))
                {
                    SharedPreferences sharedPre = context.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPre.edit();
                    editor.putInt("clickpos", position);
                    // commit writes synchronously, so the position is stored before the live
                    // wallpaper request is sent.
                    editor.commit();

                    setAsLiveWallpaper();
                }
                else
                {

                    final WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
                    try {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        alertDialog.setTitle("Wallapaper Image");
                        alertDialog.setMessage("Do you want to set this Image Wallpaper ");
                        alertDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The file is decoded on the main thread only when YES is tapped.
                                // An IOException from setBitmap becomes a toast.
                                Bitmap wallpaper= BitmapFactory.decodeFile(paths[position]);
                                try {
                                    wallpaperManager.setBitmap(wallpaper);
                                } catch (IOException e) {
                                    Toast.makeText(context, "Unable to set the wallpaper", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        alertDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        });
                        AlertDialog alert = alertDialog.create();
                        alert.show();
                    }catch (Exception c){}
                }

            }
        });



        shareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // The field is static, so this assignment holds app-wide until other code sets
                    // it again. It is done before the chooser takes the user away.
                    AppOpenManager.showAdOnResume=false;
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Waterfall Photo Frames App");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "Find your New Year Photo using Waterfall Photo Frames App.\n Download from Play Store : " + "https://play.google.com/store/apps/details?id=" +context.getPackageName());
                    File filetoShare = new File(paths[position]);
                    // The authority is the package name plus .provider. getUriForFile throws when
                    // no provider with that authority covers the file, and the surrounding catch
                    // then drops the share silently.
                    Uri tempUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", filetoShare);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, tempUri);
                    context.startActivity(Intent.createChooser(shareIntent, "Share Image via"));

                }catch (Exception d){}
            }
        });



        try
        {
            // Decodes the full file on the main thread and shows it right away, alongside the
            // Glide load started above. A file that cannot be decoded gives null.
            bitmap = BitmapFactory.decodeFile (paths[position]);
            image.setImageBitmap(bitmap);
        }
        catch (Exception e) {
            e.printStackTrace();
        }


        return vi;
    }
}

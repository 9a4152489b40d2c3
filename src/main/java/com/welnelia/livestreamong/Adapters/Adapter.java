/*
 * Binds a list of Event objects to RecyclerView rows, each showing a session link and a formatted
 * scheduled date as HTML text. Click handlers are attached once per row view in
 * onCreateViewHolder. The star control asks for confirmation and then opens ViewActivity. The
 * share control sends the row's currently displayed text through a chooser, so it always shares
 * whatever event was last bound to that row. onBindViewHolder only refills the text for the given
 * position.
 */
package com.welnelia.livestreamong.Adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.welnelia.livestreamong.Activities.ViewActivity;
import com.welnelia.livestreamong.ModelClass.Event;
import com.welnelia.livestreamong.R;
import com.welnelia.livestreamong.SharedPreferences.Shared;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
    Context context;
    View view;
    ArrayList <Event> details;
    String maincrnt;
    String cmptym;
    String SampleUrl;
    String sharelink;
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView link;
        public ViewHolder(View itemView) {
            super(itemView);
            link=(TextView)itemView.findViewById(R.id.link);
        }
    }

    public Adapter(Context context, ArrayList <Event> details){

        this.context=context;
        this.details=details;
    }
    /**
     * Pattern gives day, abbreviated month name, year, then 12-hour time with an AM/PM marker.
     */
    private SimpleDateFormat mFormatter1= new SimpleDateFormat("dd/MMM/yyyy hh:mm aaa");
    @Override
    public Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item, parent,false);
        // Each new row view rereads both stored time strings into the shared fields, overwriting
        // earlier values.
        Shared app=new Shared();
        maincrnt= app.getcurrenttym(context,"currenttym");
        cmptym= app.getcomparedtym(context,"comparedtym");

        TextView star = (TextView)view.findViewById(R.id.star);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built from the clicked view's own context rather than the stored
                // adapter context.
                AlertDialog.Builder alertbox = new AlertDialog.Builder(view.getRootView().getContext());
                alertbox.setMessage("Are you sure you want to start the event?");
                alertbox.setPositiveButton("yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface arg0, int arg1) {
                                // The adapter context must be an Activity, because no new-task
                                // flag is set on this intent.
                                Intent i=new Intent(context, ViewActivity.class);
                                context.startActivity(i);
                            }
                        }).setNegativeButton("No",null).show();

            }
        });
        // Kept as a final local so that each row's share handler refers to its own TextView, not
        // to the view field, which the next row overwrites.
        final TextView rowLink = (TextView) view.findViewById(R.id.link);
        TextView sharesome = (TextView) view.findViewById(R.id.sharesome);
        sharesome.setOnClickListener(new View.OnClickListener() {
            @Override
              public void onClick(View v) {
                                            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                                            sharingIntent.setType("text/plain");
                                            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "AndroidSolved");
                                            // The row's own text is sent, as it shows now.
                                            sharingIntent.putExtra(Intent.EXTRA_TEXT, rowLink.getText().toString());
                                            context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                
              }
          });
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Event event = details.get(position);
        final String links=event.getLinks();
        // getMaindate must hold epoch milliseconds as a numeric string; a null or non-numeric
        // value makes Long.valueOf throw NumberFormatException, and format treats the Long as
        // milliseconds.
        String scheduledDate = mFormatter1.format(Long.valueOf(event.getMaindate()));
      
           
        final String share_link="<font color='#000'>Session Id: </font>" +
                    "https://www.stream-host.example:4443/" + links+"<br>" +
                    "<font color='#000'>Scheduled Date: </font>"+ scheduledDate;


          // fromHtml turns the font tags into styling and the br tag into a line break, giving two
          // lines per row.
          holder.link.setText(Html.fromHtml(share_link));

    }
    @Override
    public int getItemCount() {
        return details.size();
    }
    /**
     * Builds and shows a custom dialog from the startshare layout, with a start control that
     * dismisses it.
     */
    private void setCustomDialog(Context context) {
        final Dialog dialog = new Dialog(context);
        try {
            DisplayMetrics displaymetrics = new DisplayMetrics();
                   int width = displaymetrics.widthPixels;
        int height = displaymetrics.heightPixels;
            // If getWindow returns null, the exception is caught so the dialog is still set up and
            // shown.
            dialog.getWindow().setLayout(width-200, height-700);
        }
        catch (NullPointerException e){
            e.printStackTrace();
        }
        // Must come before setContentView, since Android rejects window feature requests after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.startshare);
        TextView star=(TextView)dialog.findViewById(R.id.start);
        star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
         
                dialog.dismiss();
            }
        });
        TextView share=(TextView) dialog.findViewById(R.id.sharing);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               

            }
        });

        dialog.show();


    }
}

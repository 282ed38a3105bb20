package com.cyderia.brasil.screenlock.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyderia.brasil.screenlock.ChangeBackground;
import com.cyderia.brasil.screenlock.R;
import com.cyderia.brasil.screenlock.constant.Constant;
import com.cyderia.brasil.screenlock.constant.PreferenceData;
import com.bumptech.glide.Glide;

/**
 * Marks the grid cell whose border is drawn as selected.
 */
public class AdapterChangeBackground extends RecyclerView.Adapter<AdapterChangeBackground.MyViewHolder> {
  private LinearLayout lastSelected = null;

  private Context context;

  public AdapterChangeBackground(Context _context) {

    context = _context;
  }

  @Override public int getItemCount() {


    return Constant.bgimages.length;
  }

  @Override public MyViewHolder onCreateViewHolder(ViewGroup parent, int position) {
    View itemView =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_item, parent, false);

    return new MyViewHolder(itemView);
  }

  @Override public void onBindViewHolder(final MyViewHolder holder, final int position) {
    // The item's position is also the value that is saved and compared as the background image
    // index.
    Glide.with(context).load(Constant.bgimages[position]).into(holder.imageView);
    // A cell is only highlighted when the saved background type is 1 or a cell has been tapped;
    // the highlighted one is the screen's current choice. Otherwise every cell is unselected.
    if (PreferenceData.getBgType(context) == 1 || lastSelected != null) {
      if (position == ((ChangeBackground) context).currentPosition) {
        lastSelected = holder.linearLayout;
        holder.linearLayout.setBackgroundResource(R.drawable.rectangle_selected);
      } else {
        holder.linearLayout.setBackgroundResource(R.drawable.rectangle_unselected);
      }
    } else {
      holder.linearLayout.setBackgroundResource(R.drawable.rectangle_unselected);
    }

    holder.imageView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View view) {
        // The old cell is cleared before the new one is marked, so tapping the marked cell keeps
        // it marked.
        if (lastSelected != null) {
          lastSelected.setBackgroundResource(R.drawable.rectangle_unselected);
        }
        holder.linearLayout.setBackgroundResource(R.drawable.rectangle_selected);
        lastSelected = holder.linearLayout;
        ((ChangeBackground) context).currentPosition = position;
        ((ChangeBackground) context).setBackgroundImage(position);

      }
    });

  }

  /**
   * Holds the thumbnail and the frame whose background shows whether the cell is selected.
   */
  public class MyViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageView;
        public LinearLayout linearLayout;

    public MyViewHolder(View view) {
      super(view);
      imageView = view.findViewById(R.id.imageView1);
            linearLayout = view.findViewById(R.id.ll_layout);
     }
  }
}

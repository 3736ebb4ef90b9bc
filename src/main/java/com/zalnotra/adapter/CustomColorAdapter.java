/*
 * Abstract RecyclerView adapter that shows colour swatches from the static
 * CustomColorDataUtil.coustomColorList, limited to its first 20 entries. The item layout depends
 * on whether Tools.isPad reports a tablet. Binding tints each swatch and shows its highlight view
 * when the entry is checked. Taps are passed by position to the subclass's onClickItem, which
 * decides what selecting a colour means.
 */
package com.zalnotra.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalnotra.R;
import com.zalnotra.tools.Tools;
import com.zalnotra.utils.CustomColorDataUtil;

public abstract class CustomColorAdapter extends RecyclerView.Adapter<CustomColorAdapter.MyRecyclerHolder>{

    private Context mContent ;
    private View view ;

    public CustomColorAdapter(Context content) {
        this.mContent = content ;
    }

    @Override
    public MyRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(Tools.isPad(mContent)) {
            view = LayoutInflater.from(mContent).inflate(R.layout.custom_color_adapter, parent, false);
        }else{
            view = LayoutInflater.from(mContent).inflate(R.layout.custom_color_adapter_phone, parent, false);
        }
        return new MyRecyclerHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomColorAdapter.MyRecyclerHolder holder, final int position) {
        // The swatch background must be a GradientDrawable for this cast; it is recoloured and set
        // back.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.viewCustomColor.getBackground() ;
        gradientDrawable.setColor(CustomColorDataUtil.coustomColorList.get(position).getColor());
        holder.viewCustomColor.setBackgroundDrawable(gradientDrawable);
        holder.viewCustomColorBg.setVisibility(CustomColorDataUtil.coustomColorList.get(position).isCheck()?View.VISIBLE:View.INVISIBLE);

        holder.viewCustomColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured at bind time, so the list must be rebound after it
                // changes.
                onClickItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps the count at 20: with 25 colours, only the first 20 are shown.
        if (CustomColorDataUtil.coustomColorList.size()>20) {
            return 20 ;
        }else {
            return CustomColorDataUtil.coustomColorList.size() ;
        }
    }

    public class MyRecyclerHolder extends RecyclerView.ViewHolder{

        private final View viewCustomColor;
        private final View viewCustomColorBg;

        public MyRecyclerHolder(View itemView) {
            super(itemView);
            viewCustomColor = itemView.findViewById(R.id.view_custom_color) ;
            viewCustomColorBg = itemView.findViewById(R.id.view_custom_color_bg) ;
        }
    }
    public abstract void onClickItem(int position) ;

}

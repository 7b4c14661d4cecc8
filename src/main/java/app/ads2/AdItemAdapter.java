/*
 * Shows each AdItem as an image tile in a RecyclerView and loads the thumbnails with Picasso. Taps
 * are reported through OnItemClickListener with the holder's current position, which the caller
 * maps back to its own item list. Thumbnail size and caching depend on the screen width, measured
 * once in the constructor.
 */
package app.ads2;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.garnevel.reserveir.atomic.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

public class AdItemAdapter extends RecyclerView.Adapter<AdItemAdapter.ItemViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private OnItemClickListener clickListener;

    private List<AdItem> items;

    private int screenWidth;


    public AdItemAdapter(Context context, List<AdItem> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = list;
        screenWidth = this.context.getResources().getDisplayMetrics().widthPixels;

    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.ads_item, parent, false);
        final ItemViewHolder holder = new ItemViewHolder(view);
        holder.thumbnail = view.findViewById(R.id.ads_item_img);


        return holder;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int pos);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;


        public ItemViewHolder(View view) {
            super(view);
        }

    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, final int position) {

        // Reports the layout position at click time rather than the position captured at bind
        // time, so the index matches what is on screen.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    clickListener.onItemClick(holder.itemView, holder.getLayoutPosition());
                }
            }
        });

        // Image loading is posted to the main looper, so it runs after binding returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            public void run() {
                AdItem item = items.get(position);
                // Scale the thumbnail with the screen width, at most 128 px
                int size = 128;
                // The side is screenWidth divided by 10 and capped at 128: 720 px gives 72, 1080
                // px gives 108, and 1920 px gives 192, capped to 128.
                int side = screenWidth * size / 1280;
                if (side > size) {
                    side = size;
                }
                // RGB_565 stores two bytes per pixel instead of four, and the resize makes a
                // square of that side.
                RequestCreator req = Picasso
                        .get()
                        .load(item.getImageUrl())
                        .config(Bitmap.Config.RGB_565)
                        .resize(side, side);


                // Smaller screens skip the memory cache
                if (screenWidth < 1280) {
                    req.memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(holder.thumbnail);
                } else {
                    req.into(holder.thumbnail);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        return items.size();
    }


}

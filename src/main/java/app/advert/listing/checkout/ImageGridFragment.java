/*
 * Reads the image list from the fragment arguments when the fragment is created, then builds a
 * three-column grid whose adapter reads that same list. Each cell is a plain ImageView sized as a
 * square from the screen width, and each is bound to the link at its position.
 */
package app.advert.listing.checkout;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseFragment;
import app.list.adapter.BaseListAdapter;
import app.list.adapter.ListViewHolder;

import com.ixdanor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the advert's images in a grid of square cells: the "imageLinks" argument holds their
 * links or local file paths, in the order of the listing form.
 */
public class ImageGridFragment extends BaseFragment {
    public static final int COLUMNS = 3;

    public ArrayList<String> imageLinks;
    public RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageLinks = getArguments() == null ? null : getArguments().getStringArrayList("imageLinks");
        // A missing arguments bundle or key leaves an empty list, so the adapter is never handed
        // null and the grid is simply empty.
        if (imageLinks == null) {
            imageLinks = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), COLUMNS));
        recyclerView.setAdapter(new ImageAdapter());
        return rootView;
    }

    @Override
    public boolean canGoBack() {
        return true;
    }

    @Override
    public boolean isNavigationEnabled() {
        return true;
    }

    public class ImageAdapter extends BaseListAdapter<ListViewHolder, String> {
        @Override
        public List<String> getItemList() {
            // The adapter keeps no list of its own and returns the fragment's field.
            return imageLinks;
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Square cells: the grid's width shared by the columns.
            int size = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            ImageView imageView = new ImageView(parent.getContext());
            // On a screen 1080 pixels wide, each cell is 360 by 360. The screen width is used, not
            // the parent's, so the cells span the grid only when the grid spans the screen.
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            // Crops images that are not square so they fill the cell.
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            return new ListViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(ListViewHolder holder, int position) {
            c.f.a.c_2.a(ImageGridFragment.this).a(getItem(position)).a((ImageView) holder.itemView);
        }
    }
}

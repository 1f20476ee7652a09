package app.devicedetail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class RowViewHolder extends RecyclerView.ViewHolder {
    public RowViewHolder(View view) {
        super(view);
    }
}

/*
 * Binds a list of aCountry items to Android list widgets. The closed selection shows only the
 * item's image, while each drop-down row shows its image, name and code. Items come in through the
 * inherited ArrayAdapter add methods. Both view methods inflate their own layouts with the
 * inflater built once in the constructor. Drop-down rows keep their child views in a ViewHolder
 * stored as the row's tag, so a recycled row is rebound without new lookups.
 */
package com.belrozo.financefox.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrozo.financefox.R;
import com.belrozo.financefox.array.aCountry;

public class CountryAdapter extends ArrayAdapter<aCountry> {

    private LayoutInflater mLayoutInflater;

    public CountryAdapter(Context context) {
        // Resource id 0 is passed because both view methods are overridden and neither uses the
        // inherited layout.
        super(context, 0);
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // attachToRoot is false because the list adds the row itself; passing parent still
            // applies the layout's params.
            convertView = mLayoutInflater.inflate(R.layout.item_country_drop, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.mImageView = convertView.findViewById(R.id.image);
            viewHolder.mNameView = convertView.findViewById(R.id.country_name);
            viewHolder.mCodeView = convertView.findViewById(R.id.country_code);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row here was made by this method, so its tag holds the ViewHolder set
            // above.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        aCountry country = getItem(position);
        if (country != null) {
            viewHolder.mNameView.setText(country.getName());
            viewHolder.mCodeView.setText(country.getCountryCodeStr());
            viewHolder.mImageView.setImageResource(country.getResId());
        }

        return convertView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        aCountry country = getItem(position);
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.item_country, null);
        }
        ImageView img = convertView.findViewById(R.id.image);
        img.setImageResource(country.getResId());
        return convertView;
    }

    private static class ViewHolder {

        public TextView mCodeView;
        public TextView mNameView;
        public ImageView mImageView;
    }
}

/*
 * Supplies the rows of a list view from a list of buscResNota items, putting each item's ID,
 * description, quantity, price and amount into five TextViews. ly selects the row layout. Each
 * row's views are looked up once and kept in the row's tag for reuse. The list field is static, so
 * each new adapter replaces the list that every instance reads.
 */
package com.belbefen.lottery.lotteryplus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class AdapBaseNota extends BaseAdapter {
	int ly;
	private static ArrayList<buscResNota> searchArrayList;
	private LayoutInflater mInflater;

	public AdapBaseNota(Context context, ArrayList<buscResNota> results,int ly) {
		this.searchArrayList = results;
		this.mInflater = LayoutInflater.from(context);
		this.ly=ly;
	}

	public int getCount() {
		return searchArrayList.size();
	}

	public Object getItem(int position) {
		return searchArrayList.get(position);
	}

	/**
	 * Row ids are just positions, so they shift when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * A new row is inflated and its txt1 to txt5 views are stored in a ViewHolder tag; recycled
	 * rows reuse the holder and skip the findViewById lookups.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			if (ly==0) {
			}else{
				 if (ly==1) {
				}else{
					if (ly==2) {
					}else{
						if (ly==4) {
							convertView = mInflater.inflate(R.layout.lydetest, null);
						}
					}
					
				}
			}
			
			holder = new ViewHolder();
			holder.txtID = (TextView) convertView.findViewById(R.id.txt1);
			holder.txtDesc = (TextView) convertView.findViewById(R.id.txt2);
			holder.txtCant = (TextView) convertView.findViewById(R.id.txt3);
			holder.txtPrecio = (TextView) convertView.findViewById(R.id.txt4);
			holder.txtMonto = (TextView) convertView.findViewById(R.id.txt5);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All five texts are set again on every call, so a recycled row never keeps values from
		// its previous item.
		holder.txtID.setText(searchArrayList.get(position).getID());
		holder.txtDesc.setText(searchArrayList.get(position).getDesc());
		if (ly==0) {
			 
		}else{
			 if (ly==1) {
				 
			}
		}
		holder.txtMonto.setText(searchArrayList.get(position).getMont());
		holder.txtCant.setText(searchArrayList.get(position).getCant());
		holder.txtPrecio.setText(searchArrayList.get(position).getPrec());

		return convertView;
	}

	static class ViewHolder {
		TextView txtID, txtDesc, txtCant, txtPrecio, txtMonto;
	}
}

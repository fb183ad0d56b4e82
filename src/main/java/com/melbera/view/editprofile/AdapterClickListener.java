/*
 * Forwards a view click to one of three handlers: a filter list item, a home card or the delete
 * screen. The chosen constructor fixes kind and three objects, and onClick casts them back and
 * passes them on with the clicked view.
 */
package com.melbera.view.editprofile;

import ab.ConfigHolder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melbera.databinding.ItemCardBinding;
import com.melbera.view.home.HomeInfoAdapter;
import com.melbera.view.settings.DeleteFragment;

public final class AdapterClickListener implements View.OnClickListener {
   // 0: filter item, 1: home card, 2: delete screen
   public final int kind;
   /**
    * Meaning depends on kind: the adapter for 0 and 1, the fragment for 2.
    */
   public final Object target;
   /**
    * Holds the item view, the card binding or the ConfigHolder, depending on kind.
    */
   public final Object first;
   /**
    * Holds the ViewHolder, the parent ViewGroup or the Context, matched to kind.
    */
   public final Object second;

   public AdapterClickListener(CommonFilterAdapter adapter, View adapterView, CommonFilterAdapter.ViewHolder holder) {
      this.kind = 0;
      this.target = adapter;
      this.first = adapterView;
      this.second = holder;
   }

   public AdapterClickListener(HomeInfoAdapter adapter, ItemCardBinding binding, ViewGroup parent) {
      this.kind = 1;
      this.target = adapter;
      this.first = binding;
      this.second = parent;
   }

   public AdapterClickListener(DeleteFragment fragment, ConfigHolder holder, Context context) {
      this.kind = 2;
      this.target = fragment;
      this.first = holder;
      this.second = context;
   }

   @Override
   public final void onClick(View view) {
      switch (kind) {
         case 0:
            CommonFilterAdapter.onFilterItemClick((CommonFilterAdapter) target, (View) first, (CommonFilterAdapter.ViewHolder) second, view);
            return;
         case 1:
            HomeInfoAdapter.onCardClick((HomeInfoAdapter) target, (ItemCardBinding) first, (ViewGroup) second, view);
            return;
         // Only kind 2 can reach this branch.
         default:
            DeleteFragment.onDeleteDialogClick((DeleteFragment) target, (ConfigHolder) first, (Context) second, view);
            return;
      }
   }
}

/*
 * Shows a two-step picker built from the province tree in GloData. A first dialog lists the
 * provinces, and tapping one opens a second dialog with that province's cities. Tapping a city
 * hands the chosen names and codes to the caller's ChooseCityInterface. If either dialog is
 * dismissed without a tap, the callback is never called.
 */
package com.dravirix.xiangqmyyb.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dravirix.xiangqmyyb.bean.City;
import com.dravirix.xiangqmyyb.bean.GloData;
import com.dravirix.xiangqmyyb.bean.Province;

import java.util.List;

/**
 * 选择城市：先选省份，再选该省的城市
 */
public class ChooseCity {

    /**
     * oldCityArray needs at least two elements, which are joined to form the first dialog's title;
     * for example, {"A", "B"} gives "AB".
     */
    public void createDialog(final Activity activity, String[] oldCityArray, String[] oldCodeArray, final ChooseCityInterface cityInterface) {
        final List<Province> list = GloData.getList();
        String[] provinces = new String[list.size()];
        for (int i = 0; i < provinces.length; i++) {
            provinces[i] = list.get(i).name;
        }
        new AlertDialog.Builder(activity)
                .setTitle(oldCityArray[0] + oldCityArray[1])
                .setItems(provinces, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped row index, and it matches list order because the
                        // provinces array was filled in that same order.
                        final Province province = list.get(which);
                        String[] cities = new String[province.child.size()];
                        for (int i = 0; i < cities.length; i++) {
                            cities[i] = province.child.get(i).name;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle(province.name)
                                .setItems(cities, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same index rule applies here: the cities array
                                        // mirrors province.child position for position.
                                        City city = province.child.get(which);
                                        // The callback gets names and codes as parallel
                                        // two-element arrays, with index 0 for the province and
                                        // index 1 for the city.
                                        cityInterface.sure(new String[]{province.name, city.name},
                                                new String[]{province.value, city.value});
                                    }
                                }).show();
                    }
                }).show();
    }
}

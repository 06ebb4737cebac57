package com.synerel.housekeeper.msjy.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.synerel.housekeeper.msjy.BackendTestCase;
import com.synerel.housekeeper.msjy.R;
import com.synerel.housekeeper.msjy.activity.CommodityDetailsActivity;

import org.junit.Test;

public class CommodityDetailsTest extends BackendTestCase {

    static CommodityDetailsActivity open(String goodsid) {
        Intent intent = new Intent(context(), CommodityDetailsActivity.class).putExtra("goodsid", goodsid);
        return start(CommodityDetailsActivity.class, intent);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsShowTheGoods() {
        login("13700137001");
        CommodityDetailsActivity details = open("g1");
        waitFor(() -> text(details, R.id.tv_goodsname).length() > 0);
        assertEquals("码尚好物1号", text(details, R.id.tv_goodsname));
        assertEquals("￥9.90", text(details, R.id.tv_SpecialPrice));
        assertEquals(View.GONE, details.findViewById(R.id.text_addshoppcart_num).getVisibility());
    }
}

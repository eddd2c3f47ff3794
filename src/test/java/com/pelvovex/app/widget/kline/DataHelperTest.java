/*
 * Runs DataHelper.calculate over sixteen entries with closes 1 to 16, then checks the 5-, 10- and
 * 15-entry averages on chosen rows, both before and after each window fills.
 */
package com.pelvovex.app.widget.kline;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class DataHelperTest {

    // 收盘价 1..16：满N根取最近N根的平均，不足N根取已有各根的平均
    @Test
    public void movingAveragesOfCloses() {
        List<KLineEntity> list = new ArrayList<>();
        for (int i = 1; i <= 16; i++) {
            KLineEntity entity = new KLineEntity();
            entity.Close = i;
            list.add(entity);
        }
        DataHelper.calculate(list);

        assertEquals(1f, list.get(0).getMA5Price(), 1e-4);
        assertEquals(1f, list.get(0).getMA15Price(), 1e-4);
        assertEquals(2f, list.get(2).getMA5Price(), 1e-4);
        // Row 5 has only six closes, 1 to 6, so MA10 is 21 / 6 = 3.5, while MA5 averages 2 to 6 to
        // give 4.
        assertEquals(3.5f, list.get(5).getMA10Price(), 1e-4);
        assertEquals(4f, list.get(5).getMA5Price(), 1e-4);
        assertEquals(5.5f, list.get(9).getMA10Price(), 1e-4);
        assertEquals(10.5f, list.get(14).getMA10Price(), 1e-4);
        assertEquals(8f, list.get(14).getMA15Price(), 1e-4);
        // Row 15 drops close 1 from its 15-entry window, so MA15 is 135 / 15 = 9.
        assertEquals(9f, list.get(15).getMA15Price(), 1e-4);
        assertEquals(14f, list.get(15).getMA5Price(), 1e-4);
    }
}

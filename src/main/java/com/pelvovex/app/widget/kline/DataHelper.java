/*
 * Fills in the three moving averages of every candle in place from the Close prices. Each candle's
 * average covers a trailing window that ends at that candle.
 */
package com.pelvovex.app.widget.kline;

import java.util.List;

/**
 * 计算K线图要画的数值
 */
public class DataHelper {

    /**
     * MA5、MA10、MA15：到这一根为止最近5、10、15根收盘价的平均；前面不足N根时，取已有各根的平均
     */
    public static void calculate(List<KLineEntity> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            KLineEntity point = dataList.get(i);
            point.MA5Price = average(dataList, i, 5);
            point.MA10Price = average(dataList, i, 10);
            point.MA15Price = average(dataList, i, 15);
        }
    }

    private static float average(List<KLineEntity> dataList, int end, int n) {
        // For end 2 and n 5, from is 0, so three closes are averaged. For end 9, from is 5 and the
        // closes at 5 through 9 are averaged.
        int from = Math.max(0, end - n + 1);
        float sum = 0;
        for (int i = from; i <= end; i++) {
            sum += dataList.get(i).Close;
        }
        return sum / (end - from + 1);
    }
}

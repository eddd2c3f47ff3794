package com.github.zaldavex.kchartlib.chart.EntityImpl;

/**
 * 描述: MACD指标接口；图表不画MACD，所以不要任何数值
 */
public interface MACDImpl {
}

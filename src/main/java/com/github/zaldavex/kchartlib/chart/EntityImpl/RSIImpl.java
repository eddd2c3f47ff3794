package com.github.zaldavex.kchartlib.chart.EntityImpl;

/**
 * 描述: RSI指标接口；图表不画RSI，所以不要任何数值
 */
public interface RSIImpl {
}

package com.github.zaldavex.kchartlib.chart.EntityImpl;

/**
 * 描述: BOLL指标接口；图表不画BOLL，所以不要任何数值
 */
public interface BOLLImpl {
}

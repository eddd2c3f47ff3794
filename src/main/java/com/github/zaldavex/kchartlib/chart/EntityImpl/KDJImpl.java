package com.github.zaldavex.kchartlib.chart.EntityImpl;

/**
 * 描述: KDJ指标接口；图表不画KDJ，所以不要任何数值
 */
public interface KDJImpl {
}

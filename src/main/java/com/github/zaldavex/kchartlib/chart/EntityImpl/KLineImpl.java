package com.github.zaldavex.kchartlib.chart.EntityImpl;

/**
 * 描述: K线变量接口
 */
public interface KLineImpl extends CandleImpl,BOLLImpl,MACDImpl,KDJImpl,RSIImpl {

}

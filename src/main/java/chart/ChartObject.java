package chart;

/**
 * Anything a hit test (getChartObject(x, y)) can return: a component, an axis, a grid line or a
 * graph object.
 */
public interface ChartObject {
}

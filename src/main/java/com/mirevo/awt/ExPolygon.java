package com.mirevo.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 *
 * An extensible polygon with double coordinates, closely modeled after java.awt.Polygon.
 * A polygon may hold child polygons that are contained by it.
 *
 */
public class ExPolygon implements Cloneable {

  // state
  /**number of points of this polygon*/
  public int npoints;
  /**x coordinate of the points*/
  public double xpoints[];
  /**y coordinate of the points*/
  public double ypoints[];
  protected Rect2D bounds;
  /**Child objects of this object, polygons that are contained by this one*/
  protected Vector /* of ExPolygon */ children;
  /**one of CLOCKWISE or ANTICLOCKWISE, 0 if not computed yet*/
  protected int roundDir;

  public static final int UPWARDS = 1;
  public static final int HORIZONTAL = 0;
  public static final int DOWNWARDS = -1;
  /**clockwise round*/
  public static final int CLOCKWISE = 1;
  /**anti-clockwise round*/
  public static final int ANTICLOCKWISE = -1;
  public static boolean VERIFY = false;

  ////////////////////////////////////////////////////////////////////////////////

  // ----------------- constructor -----------------------------------------------------------------------------------------------
  public ExPolygon() {

    npoints = 0;
    xpoints = new double[4];
    ypoints = new double[4];
    bounds = null;
    roundDir = 0;
  }

  /**
   * Clone this instance: create a new copy of this instance, which
   * doesn't share any data with the original one.
   *
   * @see java.lang.Object#clone
   */
  public ExPolygon dup() {
    ExPolygon copy = new ExPolygon();
    // duplicate points
    // The copy's arrays are sized to npoints, at least 4 as in a new polygon, and children are
    // copied deeply.
    copy.xpoints = new double[Math.max(npoints, 4)];
    copy.ypoints = new double[Math.max(npoints, 4)];
    System.arraycopy(xpoints, 0, copy.xpoints, 0, npoints);
    System.arraycopy(ypoints, 0, copy.ypoints, 0, npoints);
    copy.npoints = npoints;
    copy.roundDir = roundDir;
    // duplicate bounds
    if (bounds != null) {
      copy.bounds = bounds.dup();
    }
    if (children != null) {
      // duplicate children
      int len = children.size();
      Vector newChildren = new Vector(len);
      for (int i = 0; i < len; i++) {
        newChildren.addElement(((ExPolygon) children.elementAt(i)).dup());
      }
      copy.children = newChildren;
    }
    return copy;
  }

  // ----------------------- state modification interface ------------------------------------------------------------
  /**
   * Add a child object.
   */
  public void add(ExPolygon child) {
    // Children with fewer than 3 points are dropped without notice.
    if (child.npoints < 3) {
      return;
    }
    if (children == null) {
      children = new Vector();
    }
    // make sure the path is closed
    child.closePath();
    if (VERIFY) {
      // verify now, otherwise errors would only be found later
      child.verify();
    }
    // Children never enclose each other. The new child takes over every child it encloses, or goes
    // down into the first one found that encloses it. Walking backwards keeps removeElementAt from
    // shifting entries not yet visited.
    for (int i = children.size() - 1; i >= 0; i--) {
      ExPolygon cur = childAt(i);
      if (VERIFY) {
        // verify: child and cur should not have intersection
        child.verifyInterserction(cur);
      }
      int winnerPriority = child.compareTo(cur);
      if (winnerPriority > 0) {
        // remove cur
        children.removeElementAt(i);
        // add cur to this
        child.add(cur);
      } else if (winnerPriority < 0) {
        cur.add(child);
        return;
      }
    }
    children.addElement(child);
  }

  /**
   * Add a point at the end of this polygon. A point equal to the last one is
   * ignored, and a point continuing a straight vertical or horizontal line
   * replaces the last point.
   */
  public void addPoint(double x, double y) {
    // Exact comparison: points closer than the tolerance are still kept.
    if (npoints >= 1 && x == xpoints[npoints - 1] && y == ypoints[npoints - 1]) {
      // dup point, do nothing;
      return;
    }
    if (npoints >= 2) {
      // check redundant points on a straight line
      if (xpoints[npoints - 2] == xpoints[npoints - 1] && x == xpoints[npoints - 1]) {
        // overwrite the redundant point
        xpoints[npoints - 1] = x;
        ypoints[npoints - 1] = y;
        return;
      }
      if (ypoints[npoints - 2] == ypoints[npoints - 1] && y == ypoints[npoints - 1]) {
        if (compareWithTolerance(xpoints[npoints - 2], xpoints[npoints - 1]) ==
            compareWithTolerance(xpoints[npoints - 1], x)) {

          xpoints[npoints - 1] = x;
          ypoints[npoints - 1] = y;
          return;
        } else {
          // overlap segs
          throw new RuntimeException("Overlap segs");
        }
      }

    }
    // Arrays double when full: from 4 to 8, 16 and so on.
    if (npoints == xpoints.length) {
      // expand
      double[] newx = new double[npoints * 2];
      System.arraycopy(xpoints, 0, newx, 0, npoints);
      xpoints = newx;
      double[] newy = new double[npoints * 2];
      System.arraycopy(ypoints, 0, newy, 0, npoints);
      ypoints = newy;
    }
    xpoints[npoints] = x;
    ypoints[npoints] = y;
    npoints++;
    // extend bounds
    if (bounds != null) {
      // Cached bounds are grown in place; when none are cached, getBounds computes them later.
      extendBounds(x, y);
    }
  }

  /**
   * Gets the bounding rect of this polygon
   */
  public Rect2D getBounds() {
    if (bounds == null) {
      if (npoints == 0) {
        // An empty polygon has no bounds.
        return null;
      }
      computeBounds(xpoints, ypoints, npoints);
    }
    return bounds;
  }

  /**
   * Close the path of this polygon, i.e. append the starting
   * point to the end point.
   */
  public void closePath() {
    // A path of 0 or 1 points is left as is.
    if (npoints <= 1) {
      // simply does nothing
    } else if (xpoints[npoints - 1] != xpoints[0] || ypoints[npoints - 1] != ypoints[0]) {
      // append the starting point
      addPoint(xpoints[0], ypoints[0]);
    }
  }

  private boolean isClosed() {
    // Requires npoints >= 1.
    return (xpoints[npoints - 1] == xpoints[0] && ypoints[npoints - 1] == ypoints[0]);
  }

  /**
   * Remove points on a straight line.<br>
   * This method is used after integrating children into their parent, in which process
   * new points are added and some of them lie on straight lines.
   */
  private void removeCollinearPoints() {
    double[] xps = xpoints;
    double[] yps = ypoints;

    // Walking backwards means the shift after a removal leaves unvisited indices intact. Only runs
    // sharing x or y exactly and going on in one direction count; slanted collinear points and
    // spikes that double back stay.
    for (int i = npoints - 3; i >= 0; i--) {
      // check for 3 continuous and collinear points
      if ((xps[i] == xps[i + 1] && xps[i + 1] == xps[i + 2] &&
              compareWithTolerance(yps[i], yps[i + 1]) == compareWithTolerance(yps[i + 1], yps[i + 2])) ||
              (yps[i] == yps[i + 1] && yps[i + 1] == yps[i + 2] &&
              compareWithTolerance(xps[i], xps[i + 1]) == compareWithTolerance(xps[i + 1], xps[i + 2]))) {

        // remove the middle point
        System.arraycopy(xpoints, i + 2, xpoints, i + 1, npoints - i - 2);
        System.arraycopy(ypoints, i + 2, ypoints, i + 1, npoints - i - 2);
        npoints--;
      }
    }
  }

  /**
   * Compute whether this region is counter or clockwise from the direction of the
   * first crossing with the line at the lowest y of this polygon.
   */
  public int getRoundDir() {
    if (roundDir == 0) {
      if (npoints <= 2) {
        // Too few points to enclose an area; 0 is returned and not cached.
        return roundDir;
      }
      // compute roundDir
      roundDir = (int) Math.round(firstAndLastCrossings(getBounds().y, 8, DOWNWARDS)[0][7]);
    }
    return roundDir;
  }

  ////// private

  private void computeBounds(double xps[], double yps[], double npoints) {
    double minX = Double.MAX_VALUE;
    double minY = Double.MAX_VALUE;
    double maxX = -Double.MAX_VALUE;
    double maxY = -Double.MAX_VALUE;
    for (int i = 0; i < npoints; i++) {
      double x = xps[i];
      minX = Math.min(minX, x);
      maxX = Math.max(maxX, x);
      double y = yps[i];
      minY = Math.min(minY, y);
      maxY = Math.max(maxY, y);
    }
    bounds = new Rect2D(minX, minY, maxX - minX, maxY - minY);
  }

  private void extendBounds(double x, double y) {
    // When x or y falls below the origin, width or height grows so the far edge stays put.
    if (x < bounds.x) {
      bounds.width += bounds.x - x;
      bounds.x = x;
    } else {
      bounds.width = Math.max(bounds.width, x - bounds.x);
    }
    if (y < bounds.y) {
      bounds.height += bounds.y - y;
      bounds.y = y;
    } else {
      bounds.height = Math.max(bounds.height, y - bounds.y);
    }
  }

  private double interpolateX(double[] coord, double y) {
    double xa = coord[0], ya = coord[1],
            xb = coord[2], yb = coord[3];
    // ya != yb holds because the caller skips horizontal segments. For (0,0)-(4,8) at y = 2 the
    // result is 1.
    return xa + (xb - xa)*(y - ya)/(yb - ya);
  }

  /**
   * Find all crossings of the line y=cut with the segments of this polygon.
   * @param cut the split line.
   * @param seglen the length of each returned crossing: [x1 y1 x2 y2 x y seg# dir], followed by
   * free slots for the caller.
   * @param type DOWNWARDS also counts segments starting at the cut line from below,
   * UPWARDS those ending at it from above.
   * @return the crossings sorted along the line, null if there are none.
   */
  private double[][] findCrossings(double cut, int seglen, int type) {
    Rect2D bounds = getBounds();
    // There is no crossing outside the bounds. The bottom edge yields none for DOWNWARDS and the
    // top edge none for UPWARDS, matching the rule below.
    if (cut < bounds.y || cut > bounds.y + bounds.height ||
            (type == DOWNWARDS && cut == bounds.y + bounds.height) ||
            (type == UPWARDS && cut == bounds.y)) {
      return null;
    }

    Vector crossings = new Vector();
    double x1 = xpoints[0];
    double y1 = ypoints[0];
    for (int i = 1; i < npoints; i++) {
      double x2 = xpoints[i];
      double y2 = ypoints[i];
      // check it cross the split line
      double maxy = Math.max(y1, y2);
      double miny = Math.min(y1, y2);

      // Horizontal segments are skipped. A vertex on the cut is found for DOWNWARDS only through a
      // segment whose lower y equals the cut, and for UPWARDS only through one whose upper y does.
      // So a vertex the path passes straight through is found once, and a turning vertex twice or
      // not at all.
      if (miny != maxy &&
              ((miny < cut && cut < maxy) ||
              (type == DOWNWARDS && miny == cut) || (type == UPWARDS && maxy == cut))) {

        double[] seg = new double[seglen];
        seg[0] = x1;
        seg[1] = y1;
        seg[2] = x2;
        seg[3] = y2;
        seg[4] = /*cross.x*/interpolateX(new double[]{x1, y1, x2, y2}, cut);
        seg[5] = /*cross.y*/cut;
        seg[6] = i - 1;
        // Slot 7 is 1 (UPWARDS) when the segment runs from larger to smaller y and -1 (DOWNWARDS)
        // otherwise. It is never 0, because horizontal segments are skipped above.
        seg[7] = compareValues(y1, y2);

        crossings.addElement(seg);
      }

      x1 = x2;
      y1 = y2;
    }
    if (crossings.size() == 0) {
      return null;
    }

    /////// there are crossings
    // sort the crossings along the line y=cut
    double[][] lineCrossings = new double[crossings.size()][];
    crossings.copyInto(lineCrossings);
    // UPWARDS sorts with -1 and the rest with -2, so ties on x are broken by the segment parts on
    // the side of the cut that the type looks at.
    sortCrossings(lineCrossings, type == UPWARDS ? -1 : -2);

    return lineCrossings;
  }

  /**
   * @return the first and the last crossing with the line y=cut.
   */
  private double[][] firstAndLastCrossings(double cut, int seglen, int type) {
    double[][] crossings = findCrossings(cut, seglen, type);
    // Precondition: the line must cross the polygon, as findCrossings returns null otherwise.
    return new double[][]{crossings[0], crossings[crossings.length - 1]};
  }

  /**
   * Split this polygon at y=cut into the pieces on the side given by type.
   * @return the pieces built from the crossings.
   */
  private ExPolygon[] splitAt(double cut, int type) {
    // let the polygon start at the first crossing
    reshape(findCrossings(cut, 8, type)[0]);

    // crossings with slots for cross order, segment order and touch count
    double[][] crossings = findCrossings(cut, 11, type);
    // Crossings are found again because reshape renumbers the segments. Slot 8 gets the order
    // along the cut, slot 9 the order along the path, and slot 10 counts how often a piece used
    // the crossing.
    int len = crossings.length;
    // set cross order
    double[][] byCutOrder = new double[len][];
    for (int i = 0; i < len; i++) {
      // Both arrays hold the same crossing rows, so slots written through one are seen through the
      // other.
      byCutOrder[i] = crossings[i];
      byCutOrder[i][8] = i;
    }
    double[][] byPathOrder = new double[len][];
    for (int i = 0; i < len; i++) {
      byPathOrder[i] = crossings[i];
    }
    // sort on segment number
    sortCrossings(byPathOrder, 6);
    // mark segment order
    for (int i = 0; i < len; i++) {
      // With the path starting at the first crossing, slot 9 + 1 is the next crossing along the
      // path. The path between a crossing and that one lies on one side of the cut.
      byPathOrder[i][9] = i;
    }

    return collectPieces(type, byCutOrder, byPathOrder, len);
  }

  private ExPolygon[] collectPieces(int type, double[][] byCutOrder, double[][] byPathOrder, int len) {
    Vector /* of ExPolygons */ pieces = new Vector();
    // crossings of the current piece
    Vector curSegs = new Vector();
    if (type == UPWARDS) {
      // right region
      for (int i = 0; i < len; i++) {
        double[] cross1 = byCutOrder[i];
        // A crossing already used as either end of a piece starts no new piece.
        if ((int) cross1[10] != 0) {
          // already used by a piece
          continue;
        }
        curSegs.setSize(0);
        // build this piece
        // cross2 is the crossing reached next along the path; a span leaving the cut at cross1
        // comes back at cross2.
        double[] cross2 = byPathOrder[(int) cross1[9] + 1];
        cross1[10]++;
        cross2[10]++;
        curSegs.addElement(cross1);
        curSegs.addElement(cross2);
        int start = (int) cross1[8];
        int end = (int) cross2[8];
        int len2 = end - start;
        // Crossings between cross1 and cross2 along the cut belong to spans nested inside this
        // one. They are walked from end - 1 toward start, each step jumping to just before the far
        // end of the span found, until a span ends next to start.
        if (len2 >= 2) {
          // collect the inner spans between cross1 and cross2
          for (int j = end - 1;;) {
            double[] cross = byCutOrder[j];
            double[] inc = byPathOrder[(int) cross[9] + 1];
            int midIndex = (int) inc[8];
            // mid segments
            curSegs.addElement(cross);
            curSegs.addElement(inc);
            cross[10]++;
            inc[10]++;
            if (midIndex - start == 1) {
              break;
            }
            j = midIndex - 1;
          }
        }

        // build this region and save
        double[][] curSegList = new double[curSegs.size()][];
        curSegs.copyInto(curSegList);
        ExPolygon piece = buildPiece(curSegList, type);
        pieces.addElement(piece);

      }
    } else {
      // left region
      for (int i = len - 1; i >= 0; i--) {
        double[] cross1 = byCutOrder[i];
        if ((int) cross1[10] != 0) {
          // already used by a piece
          continue;
        }
        curSegs.setSize(0);
        // build this piece
        double[] cross2 = byPathOrder[(int) cross1[9] + 1];
        int start = (int) cross1[8];
        int end = (int) cross2[8];
        int len2 = start - end;
        // Mirror of the UPWARDS case: the walk runs from end + 1 up to start, and the outer pair
        // is added after the inner ones.
        if (len2 >= 2) {
          // collect the inner spans between cross2 and cross1
          for (int j = end + 1;;) {
            double[] cross = byCutOrder[j];
            double[] inc = byPathOrder[(int) cross[9] + 1];
            int midIndex = (int) inc[8];
            // mid segments
            curSegs.addElement(cross);
            curSegs.addElement(inc);
            cross[10]++;
            inc[10]++;
            if (start - midIndex == 1) {
              break;
            }
            j = midIndex + 1;
          }
        }
        // add the last span
        curSegs.addElement(cross1);
        curSegs.addElement(cross2);
        cross1[10]++;
        cross2[10]++;

        // build this region and save
        double[][] curSegList = new double[curSegs.size()][];
        curSegs.copyInto(curSegList);
        ExPolygon piece = buildPiece(curSegList, type);
        pieces.addElement(piece);
      }
    }
    ExPolygon[] pieceArray = new ExPolygon[pieces.size()];
    pieces.copyInto(pieceArray);
    return pieceArray;
  }

  /**
   * Build a piece from pairs of crossings.
   * @param crossArray a list of consecutive crossing pairs.
   */
  private ExPolygon buildPiece(double[][] crossArray, int type) {
    ExPolygon piece = new ExPolygon();
    int len = crossArray.length;
    // compose this piece
    if (type == DOWNWARDS) {
      // start at the end of the last crossing's segment
      int crossSeg = (int) crossArray[len - 1][6];
      piece.addPoint(xpoints[crossSeg + 1], ypoints[crossSeg + 1]);
    }

    double[] cross1, cross2;
    // Rows come in pairs: the path leaves the cut at the first of a pair and reaches it again at
    // the second. Each pair adds cross1, the path points up to segment returnSeg's start, and cross2.
    for (int i = 0; i < len; i += 2) {
      cross1 = crossArray[i];

      int leaveSeg = (int) cross1[6];
      double x = cross1[4], y = cross1[5];
      // add cross1
      piece.addPoint(x, y);
      // add the leaveSeg'th segment's p2
      if (cross1[4] != xpoints[leaveSeg + 1] || cross1[5] != ypoints[leaveSeg + 1]) {
        // Skipped when the crossing already is the segment's end point.
        piece.addPoint(xpoints[leaveSeg + 1], ypoints[leaveSeg + 1]);
      }
      cross2 = crossArray[i + 1];

      // add intermediate points from seg leaveSeg+1 to returnSeg.
      int returnSeg = (int) cross2[6];
      for (int j = leaveSeg + 2; j <= returnSeg; j++) {
        piece.addPoint(xpoints[j], ypoints[j]);
      }

      // add cross2 unless it is p1 of span returnSeg
      if (cross2[4] != xpoints[returnSeg] || cross2[5] != ypoints[returnSeg]) {
        piece.addPoint(cross2[4], cross2[5]);
      }
    }
    // close the path
    piece.closePath();
    return piece;
  }

  /**
   * Cut a hole starting at the lowest y of the outer polygon out of it.
   * The outer polygon is modified in place.
   * @return the pieces split off besides the outer polygon, null if there are none.
   */
  private static ExPolygon[] cutHoles(ExPolygon outter, ExPolygon hole) {
    // The hole is cut from its lowest y. unfold only calls this when that y matches the outer
    // piece's lowest y within tolerance, so the hole's crossings there are expected on outer
    // vertices or horizontal outer segments.
    double cut = hole.getBounds().y;
    // let the hole start at its first crossing
    hole.reshape(hole.findCrossings(cut, 8, DOWNWARDS)[0]);
    double[][] crossings = hole.findCrossings(cut, 9, DOWNWARDS);
    int len = crossings.length;
    // mark all crossings as unmatched
    for (int i = 0; i < len; i++) {
      // -1 marks a crossing not yet matched. Afterwards slot 8 holds the index of the matched
      // outer segment.
      crossings[i][8] = -1;
    }

    // match the crossings with the segments of the out polygon
    int matchedCount = 0;
    for (int j = outter.npoints - 2; j >= 0; j--) {
      double x1 = outter.xpoints[j], y1 = outter.ypoints[j],
              x2 = outter.xpoints[j + 1], y2 = outter.ypoints[j + 1];
      // matchedCount ends the search once every crossing is matched.
      for (int i = 0; i < len && matchedCount < len; i++) {
        double[] crossing = crossings[i];
        if (!(crossing[8] >= 0)) {
          double x = crossing[4], y = crossing[5];

          // A crossing matches an outer segment when it equals the segment's start, or lies on a
          // horizontal segment at the same y with x in [x1, x2).
          if (x1 == x && y1 == y ||
            // x is in [x1, x2)
            (y1 == y2 && y1 == y && x1 <= x && x < x2)) {
            crossing[8] = j;
            matchedCount++;
          }
        }
      }
    }

    // Scratch buffers are sized for twice the point count of both polygons. setPoints copies them,
    // so they are reused for every piece.
    double[] xpoints = new double[(outter.npoints + hole.npoints) * 2];
    double[] ypoints = new double[(outter.npoints + hole.npoints) * 2];
    int counter;

    int n = len - 2;
    ExPolygon[] results = null;
    // The first and last crossings join the hole to the outer polygon; each inner pair (1,2),
    // (3,4), ... cuts off a separate piece. With 6 crossings n is 2, giving pairs (1,2) and (3,4).
    if ((n /= 2) > 0) {
      // make out regions between inner crossing pairs
      results = new ExPolygon[n];
      for (int i = 0; i < n; i++) {
        double[] crossing1 = crossings[2 * i + 1];
        double[] crossing2 = crossings[(i + 1) * 2];
        // segments of the outer polygon
        int outEnd = (int) Math.round(crossing2[8]);
        int outStart = (int) Math.round(crossing1[8]);
        // segments of the hole
        int holeStart = (int) Math.round(crossing2[6]) + 1;
        int holeEnd = (int) Math.round(crossing1[6]);
        counter = 0;
        // Hole points are taken backwards, from the end of crossing2's segment to the start of
        // crossing1's. Then outer points run forward between the two matched outer segments.
        for (int j = holeStart; j >= holeEnd; j--) {
          xpoints[counter] = hole.xpoints[j];
          ypoints[counter++] = hole.ypoints[j];
        }
        // add start to end of outter polygon
        for (int j = outStart + 1; j <= outEnd; j++) {
          xpoints[counter] = outter.xpoints[j];
          ypoints[counter++] = outter.ypoints[j];
        }
        // close the polygon
        if (outter.xpoints[outStart] != crossing2[4] || outter.ypoints[outStart] != crossing2[5]) {
          xpoints[counter] = crossing2[4];
          ypoints[counter++] = crossing2[5];
        }
        // create polygon
        ExPolygon piece = new ExPolygon();
        piece.setPoints(xpoints, ypoints, counter);
        results[i] = piece;
      }
    }
    double[] crossing1 = crossings[0];
    double[] crossing2 = crossings[len - 1];
    // segments of the outer polygon
    int outStart = (int) Math.round(crossing1[8]) + 1;
    int outEnd = (int) Math.round(crossing2[8]);
    // segments of the hole
    int holeStart = (int) Math.round(crossing1[6]) + 1;
    int holeEnd = (int) Math.round(crossing2[6]);
    // make up the outter region
    counter = 0;
    // The outer points before the segment matched by the last crossing come first, then the hole
    // in reverse, then the outer points after the first crossing's segment.
    for (int j = 0; j < outEnd; j++) {
      xpoints[counter] = outter.xpoints[j];
      ypoints[counter++] = outter.ypoints[j];
    }
    // The outer point at outEnd is kept unless it is the first crossing itself.
    if (outter.xpoints[outEnd] != crossing1[4] || outter.ypoints[outEnd] != crossing1[5]) {
      xpoints[counter] = outter.xpoints[outEnd];
      ypoints[counter++] = outter.ypoints[outEnd];
    }
    // add the hole points
    for (int j = holeStart; j >= holeEnd; j--) {
      xpoints[counter] = hole.xpoints[j];
      ypoints[counter++] = hole.ypoints[j];
    }
    // add the rest of the outter polygon
    for (int j = outStart; j < outter.npoints; j++) {
      xpoints[counter] = outter.xpoints[j];
      ypoints[counter++] = outter.ypoints[j];
    }
    // modify outter
    outter.setPoints(xpoints, ypoints, counter);
    outter.closePath();
    return results;
  }
  ////////////////////////////////////////////////////////////////////////////////

  // decompose polygons --------------------------------------------------------------------------------------------------------
  /**
   * Unfold the children of this polygon. Each child holding holes is split into pieces at
   * the lowest y of its holes; holes starting at the same y as a piece are cut out of that
   * piece, the other holes contained by a piece become its children. Afterwards collinear
   * points are removed from all children.
   */
  public void unfold() {
    if (children == null || children.size() == 0) {
      return;
    }
    int j = 0;
    // j advances only past children without holes. A split child's slot is refilled with a piece,
    // which is examined again.
    while (j < children.size()) {
      ExPolygon span = childAt(j);
      Vector grandChildren = span.children;
      if (grandChildren == null || grandChildren.size() == 0) {
        j++;
        continue;
      }
      int len = grandChildren.size();
      // cut at the lowest y of the holes
      double cutVal = Double.MAX_VALUE;
      for (int k = 0; k < len; k++) {
        cutVal = Math.min(cutVal, ((ExPolygon) grandChildren.elementAt(k)).getBounds().y);
      }
      // Both splits rotate span in place; the second works on the polygon left by the first.
      ExPolygon[] rights = span.splitAt(cutVal, UPWARDS);
      ExPolygon[] lefts = span.splitAt(cutVal, DOWNWARDS);
      // put one of lefts and rights to the span's position;
      // put all the other ones to the end of the list
      int rn = rights.length, ln = lefts.length;
      if (rn > 0) {
        children.setElementAt(rights[0], j);
      } else {
        children.setElementAt(lefts[0], j);
      }
      for (int k = 1; k < rn; k++) {
        children.addElement(rights[k]);
      }
      // lefts[0] is skipped only when it took the span's slot.
      int shiftNum = rn > 0 ? 0 : 1;

      for (int k = shiftNum; k < ln; k++) {
        children.addElement(lefts[k]);
      }

      // move the holes into the pieces containing them
      for (int k = 0; k < ln && grandChildren.size() > 0; k++) {
        ExPolygon curChild = lefts[k];
        for (int c = grandChildren.size() - 1; c >= 0; c--) {
          ExPolygon in = (ExPolygon) grandChildren.elementAt(c);
          int outWinPri = curChild.compareTo(in);
          if (outWinPri > 0) {
            // A hole whose top matches the piece's top within tolerance is cut out of the piece,
            // and its own children move up to this polygon's list.
            if (compareWithTolerance(curChild.getBounds().y, in.getBounds().y) == 0) {
              // the hole starts at the lowest y of the piece:
              // its own children go to this polygon and it is cut out of the piece
              if (in.children != null) {
                Vector grandgrandChildren = in.children;
                for (int i = 0; i < grandgrandChildren.size(); i++) {
                  children.addElement(grandgrandChildren.elementAt(i));
                }
              }
              ExPolygon[] pieces = cutHoles(curChild, in);
              if (pieces != null) {
                for (int i = 0; i < pieces.length; i++) {
                  children.addElement(pieces[i]);
                }
              }
            } else {
              // the hole lies inside the piece
              if (curChild.children == null) {
                curChild.children = new Vector();
              }
              curChild.children.addElement(in);
            }
            // remove the moved hole
            grandChildren.removeElementAt(c);
          } // end if
        } // end inner depth
      } // end inner check all outers
      // the span has been replaced, check the polygon at j again
    }

    // remove collinear points
    int len = children.size();
    // len is read after the loop, so pieces appended while unfolding are cleaned as well.
    for (int k = 0; k < len; k++) {
      childAt(k).removeCollinearPoints();
    }
  }

  ////////////////////////////////////////////////////////////////////////////////


  /**
   * Sets to a new set of points, resets the bounds and marks the round as clockwise.
   */
  private void setPoints(double[] xpoints, double[] ypoints, int npoints) {
    // Arrays are reused when large enough, so slots beyond npoints may keep old values.
    if (this.xpoints.length < npoints) {
      this.xpoints = new double[npoints];
      this.ypoints = new double[npoints];
    }
    // Points are copied, so the caller may reuse its arrays.
    System.arraycopy(xpoints, 0, this.xpoints, 0, npoints);
    System.arraycopy(ypoints, 0, this.ypoints, 0, npoints);
    this.npoints = npoints;
    bounds = null;
    // roundDir is set, not computed; the points must already run clockwise.
    roundDir = CLOCKWISE;
  }

  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName()).append("@").append(hashCode());
    buf.append("{n=").append(npoints).append(" ");
    // getRoundDir may compute and cache roundDir here; the coordinates below are truncated to int.
    buf.append("round=").append(getRoundDir() == CLOCKWISE ? "CLK" : "ACLK").append(" ");
    Rect2D bounds = getBounds();
    if (bounds != null) {
      buf.append("bounds ").append(bounds.x + "_" + bounds.y + "_" + bounds.width + "_" + bounds.height).append(" ");
    }
    for (int i = 0; i < npoints; i++) {
      buf.append(" ");
      buf.append((int) xpoints[i]).append("_").append((int) ypoints[i]);
    }
    buf.append("}");
    return buf.toString();
  }

  /**
   * Rotate the points so that this polygon starts and ends at the junction of the
   * given crossing and runs clockwise. The junction is inserted as a new point unless
   * it is an end of its segment.<br>
   * The bounds are not changed.
   * @param crossing the crossing info [x1 y1 x2 y2 x y seg# dir].
   */
  private void reshape(double[] crossing) {
    // seg = [x1 y1 x2 y2]
    double seg1X = crossing[0], seg1Y = crossing[1];
    double seg2X = crossing[2], seg2Y = crossing[3];
    double juncX = crossing[4], juncY = crossing[5];
    int segnum = (int) Math.round(crossing[6]);
    int round = getRoundDir();
    boolean preCrossMid = (juncX == seg1X && juncY == seg1Y);
    boolean postCrossMid = (juncX == seg2X && juncY == seg2Y);
    // already starting at the junction in clockwise dir
    if (preCrossMid && segnum == 0 && round == CLOCKWISE) {
      return;
    }

    // remove the tail point
    if (xpoints[npoints - 1] == xpoints[0] && ypoints[npoints - 1] == ypoints[0]) {
      // The closing copy of the first point is dropped; the junction is written at both ends
      // instead.
      npoints--;
    }
    // One extra slot when the junction is a vertex (only the closing copy), two when it lies
    // inside a segment. For a closed square of 5 points, 4 remain after trimming, and an inner
    // junction gives 6.
    int newNpoints = npoints + (preCrossMid || postCrossMid ? 1 : 2);
    double[] newXpoints = new double[newNpoints];
    double[] newYpoints = new double[newNpoints];
    // the first point is the cross
    newXpoints[0] = juncX;
    newYpoints[0] = juncY;
    // the last points is the cross
    newXpoints[newNpoints - 1] = juncX;
    newYpoints[newNpoints - 1] = juncY;

    int index = 1, p1index, len;
    if (round == CLOCKWISE) {
      // the junction is the end of the segment, move to the next segment
      if (postCrossMid) {
        // Moving on makes the junction the start of the following segment, so the copy below
        // starts right after it.
        segnum = segnum == npoints - 1 ? 0 : segnum + 1;
        seg1X = xpoints[segnum];
        seg1Y = ypoints[segnum];
        seg2X = xpoints[segnum + 1];
        seg2Y = ypoints[segnum + 1];
        preCrossMid = true;
        postCrossMid = false;
      }

      // cp [segnum+1, end]
      p1index = segnum + 1;
      len = npoints - p1index;
      System.arraycopy(this.xpoints, p1index, newXpoints,
              index, len);
      System.arraycopy(this.ypoints, p1index, newYpoints,
              index, len);

      // cp [p0, segnum]
      p1index = 0;
      len = segnum + 1;
      index = npoints - segnum;
      System.arraycopy(this.xpoints, p1index, newXpoints,
              index, len);
      System.arraycopy(this.ypoints, p1index, newYpoints,
              index, len);
    } else {
      // the junction is the start of the segment, move to the previous segment
      if (preCrossMid) {
        segnum = segnum == 0 ? npoints - 1 : segnum - 1;
        seg1X = xpoints[segnum];
        seg1Y = ypoints[segnum];
        seg2X = xpoints[segnum + 1];
        seg2Y = ypoints[segnum + 1];
        preCrossMid = false;
        postCrossMid = true;
      }

      // cp [segnum..0]
      p1index = segnum;
      len = p1index + 1;
      for (int i = len - 1; i >= 0; i--) {
        newXpoints[index] = xpoints[i];
        newYpoints[index++] = ypoints[i];
      }
      // cp [end..segnum+1]
      len = npoints - 1;
      for (int i = len; i > segnum; i--) {
        newXpoints[index] = xpoints[i];
        newYpoints[index++] = ypoints[i];
      }
    }
    // now replace points
    npoints = newNpoints;
    xpoints = newXpoints;
    ypoints = newYpoints;
    // set the range as clockwise
    roundDir = CLOCKWISE;
  }

  // static methods ----------------------------------------------------------------------------------
  /**
   * Determine whether this polygon contains the other one.<br>
   *
   * @return > 0 if this polygon encloses the other, < 0 if it is enclosed by the other,
   * 0 otherwise.
   */
  public int compareTo(ExPolygon another) {
    return ExPolygon.compare(this, another);
  }

  /**
   * Determine which one of 2 polygons encloses the other along the x axes.
   */
  public static int compare(ExPolygon first, ExPolygon second) {
    // find the common region of the 2 bounds
    Rect2D bounds = first.getBounds().intersection(second.getBounds());
    // Polygons whose bounds do not overlap with positive area cannot enclose each other.
    if (bounds.width <= 0 || bounds.height <= 0) {
      return 0;
    }

    // Both polygons are cut at the top of the common region.
    double optY = bounds.y;

    double[][] crossings1 = first.findCrossings(optY, 9, DOWNWARDS);
    double[][] crossings2 = second.findCrossings(optY, 9, DOWNWARDS);
    int len1 = crossings1.length, len2 = crossings2.length;
    // mark which polygon each crossing belongs to
    for (int i = 0; i < len1; i++) {
      // Slot 8 tags each crossing with its owner: 1 for first, 2 for second.
      crossings1[i][8] = 1;
    }
    for (int i = 0; i < len2; i++) {
      crossings2[i][8] = 2;
    }
    int len = len1 + len2;
    double[][] crossings = new double[len][];
    System.arraycopy(crossings1, 0, crossings, 0, len1);
    System.arraycopy(crossings2, 0, crossings, len1, len2);
    sortCrossings(crossings, -2);
    // If the outermost crossings belong to different polygons, neither encloses the other.
    if (crossings[0][8] != crossings[len - 1][8]) {
      return 0;
    }

    double firstType = crossings[0][8];
    // find the 1st crossing of the other polygon
    int j;
    for (j = 1; crossings[j][8] == firstType && j < len - 1; j++) {
    }
    // An even count of the first polygon's crossings before the other's first one puts the other
    // outside it.
    if (j % 2 == 0) {
      return 0;
    }
    // Yields 1 when first encloses and -1 when second does. For tags 1,2,2,1, j is 1 and the result
    // is compare(2, 1) = 1.
    return compareWithTolerance(crossings[j][8], firstType);
  }

  /**
   * Compare 2 crossings for sorting.
   *
   * @param type a value >= 0 compares that element of the crossings;
   * -1 and -2 compare the junction x and, if equal, the slopes of the segment
   * parts on one or the other side of the junction.
   */
  private static final int compareSegments(double[] seg1, double[] seg2, int type) {
    if (type >= 0) {
      return compareWithTolerance(seg1[type], seg2[type]);
    }
    switch (type) {
      case -2:
      case -1:
        double x1 = seg1[4], x2 = seg2[4];
        if (x1 == x2) {
          // same junction x, compare the segment parts
          double[] v1, v2;
          // With -1 each ray runs from the junction to the segment end with the smaller y; with
          // -2, to the end with the larger y. seg[7] tells which end that is.
          if (type == -1) {
            if (seg1[7] == UPWARDS) {
              v1 = new double[]{seg1[4], seg1[5], seg1[2], seg1[3]};
            } else {
              v1 = new double[]{seg1[4], seg1[5], seg1[0], seg1[1]};
            }
            if (seg2[7] == UPWARDS) {
              v2 = new double[]{seg2[4], seg2[5], seg2[2], seg2[3]};
            } else {
              v2 = new double[]{seg2[4], seg2[5], seg2[0], seg2[1]};
            }
          } else {
            if (type != -2) {
              throw new RuntimeException("unsupport type " + type);
            }
            if (seg1[7] == UPWARDS) {
              v1 = new double[]{seg1[4], seg1[5], seg1[0], seg1[1]};
            } else {
              v1 = new double[]{seg1[4], seg1[5], seg1[2], seg1[3]};
            }
            if (seg2[7] == UPWARDS) {
              v2 = new double[]{seg2[4], seg2[5], seg2[0], seg2[1]};
            } else {
              v2 = new double[]{seg2[4], seg2[5], seg2[2], seg2[3]};
            }
          }
          return compareRays(v1, v2);
        } else {
          // the 2 junctions have different x
          return compareWithTolerance(x1, x2);
        }
      default:
        throw new RuntimeException("Unsupport compareTo type " + type);
    }
  }

  /**
   * Compare 2 rays by the x of their starts; if equal, compare their slopes.
   */
  private static int compareCrossing(double cross1X, double cross1Y, double juni1X, double juni1Y,
          double cross2X, double cross2Y, double juni2X, double juni2Y) {
    int cmp;
    if ((cmp = compareWithTolerance(cross1X, cross2X)) != 0) {
      return cmp;
    } else {
      // The cross product compares dx/dy of both rays, and the sign of dy flips the result so that
      // the ray drifting toward larger x sorts later on either side of the cut. For rays from
      // (0,0) to (1,2) and to (2,2), 1*2 < 2*2 gives -1, times +1 for dy, so the first ray sorts
      // first. Both rays must lie on the same side of the cut.
      return compareWithTolerance((juni1X - cross1X) * (juni2Y - cross2Y), (juni2X - cross2X) * (juni1Y - cross1Y)) *
              compareWithTolerance(juni1Y, cross1Y);
    }
  }

  private static int compareRays(double[] vector1, double[] vector2) {
    return compareCrossing(vector1[0], vector1[1], vector1[2], vector1[3],
            vector2[0], vector2[1], vector2[2], vector2[3]);
  }

  private static final void sortCrossings(double[][] arr, int type) {
    sort(arr, 0, arr.length - 1, type);
  }

  /**
   * Stooge sort of the crossings in [left, right].
   */
  public static final void sort(double[][] crossings, int left,
          int right, int type) {

    // Stooge sort: order the two ends, then sort the first two thirds, the last two thirds and the
    // first two thirds again. For 5 rows third is 1, giving ranges [0,3], [1,4], [0,3]. It takes
    // about n^2.7 comparisons.
    if (compareSegments(crossings[left], crossings[right], type) > 0) {
      double[] t = crossings[left];
      crossings[left] = crossings[right];
      crossings[right] = t;
    }

    if ((left + 1) >= right) {
      return;
    }

    int third = (right - left + 1) / 3;

    sort(crossings, left, (right - third), type);
    sort(crossings, (left + third), right, type);
    sort(crossings, left, (right - third), type);
  }

  private static final int compareValues(double v1, double v2) {
    return v1 == v2 ? 0 : (v1 > v2 ? 1 : -1);
  }

  private static final int compareWithTolerance(double v1, double v2) {
    // differences under 1e-5 are considered equal
    if (Math.abs(v1 - v2) < 1e-5) {
      return 0;
    } else {
      return v1 > v2 ? 1 : (v1 < v2 ? -1 : 0);
    }
  }

  private final ExPolygon childAt(int i) {
    return (ExPolygon) children.elementAt(i);
  }

  // drawing --------------------------------------------------------------------------
  public void fill(Graphics graphics, double offx, double offy) {
    fillOutline(graphics, offx, offy);
    // now fill children
    if (children != null) {
      // fill in depth order
      for (int i = children.size() - 1; i >= 0; i--) {
        ExPolygon child = childAt(i);
        child.fill(graphics, offx, offy);
      }
    }
  }

  public void fillOutline(Graphics graphics, double offx, double offy) {
    if (npoints < 2) {
      return;
    }
    // JGraphics is unwrapped first so that the Rasterable check sees the inner implementation.
    if (graphics instanceof JGraphics) {
      graphics = ((JGraphics) graphics).getImpl();
    }
    if (graphics instanceof Rasterable) {
      // Rasterable receives double coordinates without rounding.
      double[] newx = new double[npoints];
      double[] newy = new double[npoints];
      for (int i = 0; i < npoints; i++) {
        newx[i] = xpoints[i] + offx;
        newy[i] = ypoints[i] + offy;
      }
      ((Rasterable) graphics).fillPolygon(newx, newy, npoints);
    } else {
      int[] newx = new int[npoints];
      int[] newy = new int[npoints];
      for (int i = 0; i < npoints; i++) {
        // Point and offset are rounded separately, so 0.5 + 0.5 gives 2 where rounding the sum
        // would give 1.
        newx[i] = (int) Math.round(xpoints[i]) + (int) Math.round(offx);
        newy[i] = (int) Math.round(ypoints[i]) + (int) Math.round(offy);
      }

      graphics.fillPolygon(newx, newy, npoints);
    }
  }

  static int debugDepth = 0;
  static public Graphics g;

  public void draw(Graphics graphics, double offx, double offy) {
    draw(graphics, offx, offy, false);
  }

  public void draw(Graphics graphics, double offx, double offy, boolean autoClose) {
    drawOutline(graphics, offx, offy, autoClose);
    // now draw children
    if (children != null) {
      // draw in depth order
      for (int i = children.size() - 1; i >= 0; i--) {
        ExPolygon child = childAt(i);
        child.draw(graphics, offx, offy, autoClose);
      }
    }
  }

  public void drawOutline(Graphics g, double offx, double offy, boolean autoClose) {
    if (npoints <= 1) {
      return;
    }
    double x1 = xpoints[0];
    double y1 = ypoints[0];
    for (int i = 1; i < npoints; i++) {
      double x2 = xpoints[i];
      double y2 = ypoints[i];
      drawLine(g, offx + x1, offy + y1, offx + x2, offy + y2);
      x1 = x2;
      y1 = y2;
    }
    double tailx = xpoints[0], taily = ypoints[0];
    // With autoClose, an open path is closed by a last line back to the first point.
    if (autoClose && (x1 != tailx || y1 != taily)) {
      drawLine(g, offx + x1, offy + y1, offx + tailx, offy + taily);
    }
  }

  public static void drawLine(Graphics graphics, double x1, double y1, double x2, double y2) {
    graphics.drawLine((int) Math.round(x1), (int) Math.round(y1), (int) Math.round(x2), (int) Math.round(y2));
  }

  public void adjust(double offx, double offy) {
    // adjust the points
    for (int i = 0; i < npoints; i++) {
      xpoints[i] -= offx;
      ypoints[i] -= offy;
    }
    // Cached bounds move with the points; roundDir stays valid under translation.
    if (bounds != null) {
      bounds.x -= offx;
      bounds.y -= offy;
    }

    // adjust children
    if (children == null || children.size() == 0) {
      return;
    }
    for (int k = 0; k < children.size(); k++) {
      ExPolygon child = childAt(k);
      child.adjust(offx, offy);
    }
  }

  /**
   * Scale by zoomFactor, and invalidate the bounds and roundDir.
   */
  public void zoom(double zoomFactor) {
    for (int i = 0; i < npoints; i++) {
      xpoints[i] *= zoomFactor;
      ypoints[i] *= zoomFactor;
      // flush properties
      bounds = null;
      // Bounds and roundDir are recomputed on demand after scaling.
      roundDir = 0;
    }
    if (children == null) {
      return;
    }
    for (int k = 0; k < children.size(); k++) {
      ExPolygon child = childAt(k);
      child.zoom(zoomFactor);
    }
  }

  // for debugging only -------------------------------------------------------------------------
  public boolean verifyInterserction(ExPolygon cur) {
    StringBuffer buf = new StringBuffer();
    for (int i = 0; i < this.npoints - 1; i++) {
      double x1 = this.xpoints[i],
              y1 = this.ypoints[i],
              x2 = this.xpoints[i + 1],
              y2 = this.ypoints[i + 1];
      for (int j = 0; j < cur.npoints - 1; j++) {
        double[][] junctions = getLineJunc(x1, y1, x2, y2,
                cur.xpoints[j], cur.ypoints[j], cur.xpoints[j + 1], cur.ypoints[j + 1]);
        if (junctions != null && junctions.length > 0) {
          buf.append("this seg " + x1 + "_" + y1 + "_" + x2 + "_" + y2 +
                  " intersects with other " +
                  cur.xpoints[j] + "_" + cur.ypoints[j] + "_" + cur.xpoints[j + 1] + "_" + cur.ypoints[j + 1] + "\n");

        }
      }
    }
    if (buf.length() == 0) {
      return true;
    }
    System.err.println("*** Verify intersection ***");
    dump(1);
    cur.dump(1);
    System.err.println("Found following errors");
    System.err.print(buf);
    (new Exception()).printStackTrace(System.err);
    System.err.println("***************************");

    return false;
  }

  public void verify() {
    double[] xps = this.xpoints;
    double[] yps = this.ypoints;
    int len = this.npoints;

    StringBuffer sb = new StringBuffer();
    if (len <= 2) {
      sb.append("Points are less than 3\n");
    }
    if (!isClosed()) {
      sb.append("Unclosed\n");
    }
    for (int i = 0; i < this.npoints - 1; i++) {
      if (this.xpoints[i] == this.xpoints[i + 1] && this.ypoints[i] == this.ypoints[i + 1]) {
        sb.append("Dup points are at " + i + " " + this.xpoints[i] + "_" + this.ypoints[i] + "\n");
      }
    }

    for (int i = 0; i < len - 2; i++) {
      if (xps[i] == xps[i + 1] && xps[i + 1] == xps[i + 2]) {
        if (compareWithTolerance(xps[i], xps[i + 1]) != compareWithTolerance(xps[i + 1], xps[i + 2])) {

          sb.append("Overlap segs at X, pos " + i + " " + xps[i] + "_" + yps[i] +
                  " " + xps[i + 1] + "_" + yps[i + 1] + " " + xps[i + 2] + "_" + yps[i + 2] + "\n");
        }
      }
      if (yps[i] == yps[i + 1] && yps[i + 1] == yps[i + 2]) {
        if (compareWithTolerance(yps[i], yps[i + 1]) != compareWithTolerance(yps[i + 1], yps[i + 2])) {

          sb.append("Overlap segs at Y, pos " + i + " " + xps[i] + "_" + yps[i] +
                  " " + xps[i + 1] + "_" + yps[i + 1] + " " + xps[i + 2] + "_" + yps[i + 2] + "\n");
        }
      }
    }

    // verify no segment intersect with themself
    for (int i = 0; i < len - 3; i++) {
      // j starts at i + 3, so segments i + 1 and i + 2 are not tested against segment i.
      for (int j = i + 3; j < len - 2; j++) {
        double[][] junctions = getLineJunc(xps[i], yps[i], xps[i + 1], yps[i + 1], xps[j], yps[j], xps[j + 1], yps[j + 1]);
        if (junctions != null && junctions.length == 1) {
          sb.append("intersects seg " + i + " and " + j + ", " +
                  xps[i] + "_" + yps[i] + "_" + xps[i + 1] + "_" + yps[i + 1] + " " +
                  xps[j] + "_" + yps[j] + "_" + xps[j + 1] + "_" + yps[j + 1] + ", junc:" + junctions[0][0] + "_" + junctions[0][1]);
        }
      }
    }

    if (this.bounds != null) {
      Rect2D oldBounds = this.bounds;
      this.bounds = null;
      Rect2D newBounds = getBounds();
      if (!oldBounds.equals(newBounds)) {
        sb.append("Exprired bounds, org " + oldBounds + ", new " + getBounds() + "\n");
        this.bounds = oldBounds;
      }
    }

    if (this.roundDir != 0) {
      int oldRoundDir = this.roundDir;
      this.roundDir = 0;
      int newRoundDir = getRoundDir();
      if (oldRoundDir != newRoundDir) {
        sb.append("Exprired roundDir, org " + oldRoundDir + ", new " + this.roundDir + "\n");
        this.roundDir = oldRoundDir;
      }
    }

    if (sb.length() > 0) {
      System.err.println("*** Verify polygon ***");
      this.dump(1);
      System.err.println("Found Following errors:");
      System.err.print(sb.toString());
      (new Exception()).printStackTrace();
      System.err.println("**********************");
    }
  }

  public static double[][] getLineJunc(double[] seg1, double[] seg2) {
    return getLineJunc(seg1[0], seg1[1], seg1[2], seg1[3], seg2[0], seg2[1], seg2[2], seg2[3]);
  }

  /**
   * Get the junction of 2 segments.
   *
   * @return {{x, y}} of the junction, an empty array if there is none or it is an end of
   * either segment, null if both segments lie on the same line.
   */
  public static double[][] getLineJunc(
          double x11, double y11, double x12, double y12,
          double x21, double y21, double x22, double y22) {
    // 1. check whether they are vertical both
    if (x11 == x12) {
      // Both vertical: the same x means one common line (null); otherwise they are parallel (empty
      // array).
      if (x21 == x22) {
        // 2 vertical
        return x11 == x21 ? null : new double[][]{};
      } else {
        // only line1 is vertical; swap line1 and line2
        double tempx = x11;
        // Swapping makes line1 non-vertical, so its slope is finite.
        x11 = x21;
        x21 = tempx;
        tempx = x12;
        x12 = x22;
        x22 = tempx;
        double tempy = y11;
        y11 = y21;
        y21 = tempy;
        tempy = y12;
        y12 = y22;
        y22 = tempy;
      }
    }

    // line1 is not vertical, calculate the slope
    double slope1 = (y12 - y11) / (x12 - x11);
    double con1 = y11 - slope1 * x11;// y = slope1*x + con1

    // 2 if line 2 is vertical
    double juni_x, juni_y;
    if (x21 == x22) {
      juni_x = x21;
    } else {
      double slope2 = (y22 - y21) / (x22 - x21);

      double con2 = y21 - slope2 * x21;

      if (slope2 == slope1) {
        // parallel
        return con2 == con1 ? null : new double[][]{};
      }

      // x = (con1-con2)/(slope2-slope1)
      juni_x = (con1 - con2) / (slope2 - slope1);
    }
    juni_y = slope1 * juni_x + con1;

    // Touching at an end point of either segment, within tolerance, does not count as an
    // intersection.
    if (compareWithTolerance(x11, juni_x) == 0 && compareWithTolerance(y11, juni_y) == 0 ||
            compareWithTolerance(x12, juni_x) == 0 && compareWithTolerance(y12, juni_y) == 0 ||
            compareWithTolerance(x21, juni_x) == 0 && compareWithTolerance(y21, juni_y) == 0 ||
            compareWithTolerance(x22, juni_x) == 0 && compareWithTolerance(y22, juni_y) == 0) {
      return new double[][]{};
    }
    // check whether the junction is in the range of both segments
    if (compareWithTolerance(x11, juni_x) == compareWithTolerance(juni_x, x12) &&
            compareWithTolerance(y11, juni_y) == compareWithTolerance(juni_y, y12) &&
            compareWithTolerance(x21, juni_x) == compareWithTolerance(juni_x, x22) &&
            compareWithTolerance(y21, juni_y) == compareWithTolerance(juni_y, y22)) {
      return new double[][]{{juni_x, juni_y}};
    } else {
      return new double[][]{};
    }
  }

  public Rect2D getOutlineRect() {
    if (children == null || children.size() == 0) {
      throw new RuntimeException("Null ExPolygon");
    }

    // Only the children's bounds count; this polygon's own points are ignored.
    Rect2D bounds = childAt(0).getBounds();
    for (int i = 1; i < children.size(); i++) {
      ExPolygon child = childAt(i);
      bounds = bounds.union(child.getBounds());
    }
    return bounds;
  }

  public double[] adjust() {
    Rect2D bounds = getOutlineRect();
    // Moves all children so that the outline's corner lands at the origin, and returns the old
    // corner.
    adjust(bounds.x, bounds.y);
    return new double[]{bounds.x, bounds.y};
  }

  public static void drawRect(Graphics graphics, double x, double y,
          double width, double height) {
    graphics.drawRect((int) Math.round(x), (int) Math.round(y), (int) Math.round(width), (int) Math.round(height));
  }

  public static void fillRect(Graphics graphics, double x, double y,
          double width, double height) {
    graphics.fillRect((int) Math.round(x), (int) Math.round(y), (int) Math.round(width), (int) Math.round(height));
  }

  public static void drawString(Graphics graphics, String str,
          double x, double y) {
    graphics.drawString(str, (int) Math.round(x), (int) Math.round(y));
  }

  public static void dump(double[] coord) {
    dump(coord, System.out, false);
  }

  public static void dump(double[] coord, PrintStream pw, boolean isFloat) {
    if (isFloat) {
      pw.print("seg:" + coord[0] + "_" + coord[1] + "_" + coord[2] + "_" + coord[3] +
              " junc:" + coord[4] + "_" + coord[5] +
              " segnum:" + coord[6] + ((int) coord[7] == UPWARDS ? " UP" : ((int) coord[7] == DOWNWARDS ? " DOWN" : ((int) coord[7] == HORIZONTAL ? " HORI" : " UNKNOWN DIR " + coord[7]))));
    } else {
      pw.print("seg:" + (int) coord[0] + "_" + (int) coord[1] + "_" + (int) coord[2] + "_" + (int) coord[3] +
              " junc:" + (int) coord[4] + "_" + (int) coord[5] +
              " segnum:" + coord[6] + ((int) coord[7] == UPWARDS ? " UP" : ((int) coord[7] == DOWNWARDS ? " DOWN" : ((int) coord[7] == HORIZONTAL ? " HORI" : " UNKNOWN DIR " + coord[7]))));
    }
    // Rows of 11 or more slots are splitAt rows: cross order, segment order and touch count.
    if (coord.length > 10) {
      pw.print(" xodr:" + (int) coord[8]);
      pw.print(" segodr:" + (int) coord[9]);
      pw.print(" touched:" + (int) coord[10]);
    } else {
      for (int t = 8; t < coord.length; t++) {
        pw.print(" " + t + ":" + coord[t]);
      }
    }
    pw.println();
  }

  public void dump(int depth) {
    dump(depth, true);
  }

  public void dump(int depth, boolean printKeys) {
    for (int i = 0; i < depth; i++) {
      System.out.print("  ");
    }
    System.out.print("" + depth + ": ");
    if (printKeys) {
      System.out.println(toString());
    } else {
      System.out.println(hashCode());
    }

    if (children != null) {
      for (int i = 0; i < children.size(); i++) {
        ExPolygon child = childAt(i);
        child.dump(depth + 1);
      }
    }

  }

  private static final Color[] colors = new Color[]{
    Color.white, Color.black, Color.blue, Color.red, Color.green, Color.yellow
  };

  private void drawLayer(Graphics graphics, int offx, int offy, int layer) {
    // layer indexes colors, so nesting must stay under 6 levels.
    graphics.setColor(colors[layer]);
    fill(graphics, offx, offy);
    if (children == null) {
      return;
    }
    // fill in depth order
    for (int i = 0; i < children.size(); i++) {
      ExPolygon child = childAt(i);
      child.drawLayer(graphics, offx, offy, layer + 1);
    }
  }

  public void dump(Graphics graphics, int offx, int offy) {
    drawLayer(graphics, offx, offy, 0);
  }

  public void save(String name) {
    try {
      PrintStream ps = new PrintStream(new FileOutputStream(name));
      // Depth -1 gives the root no indentation and its children depth 0.
      writeTo(ps, -1);
      ps.close();
    } catch (IOException ex) {
      ex.printStackTrace();
    }
  }

  private void writeTo(PrintStream ps, int depth) throws IOException {
    if (npoints > 0) {
      for (int i = 0; i < depth; i++) {
        ps.print("   ");
      }
      for (int i = 0; i < npoints; i++) {
        // One polygon per line, as "x_y," pairs.
        ps.print("" + xpoints[i] + "_" + ypoints[i] + ",");
      }
    }
    ps.println();
    if (children == null) {
      return;
    }
    for (int k = 0; k < children.size(); k++) {
      ExPolygon child = childAt(k);
      child.writeTo(ps, depth + 1);
    }

  }

  public static ExPolygon read(String name) {
    try (DataInputStream in = new DataInputStream(new FileInputStream(name))) {
      String line = null;
      ExPolygon geom = new ExPolygon();
      while ((line = in.readLine()) != null) {
        line = line.trim();
        // Empty lines and lines starting with # or ; are skipped.
        if (line.length() == 0 || line.startsWith("#") || line.startsWith(";")) {
          continue;
        }
        ExPolygon child = new ExPolygon();
        // Spaces, commas and underscores all separate numbers, so "1_2,3_4," reads as two points.
        // A line with an odd count of numbers throws from nextToken.
        StringTokenizer st = new StringTokenizer(line, " ,_");
        while (st.hasMoreTokens()) {
          child.addPoint((new Double(st.nextToken())).doubleValue(),
                  (new Double(st.nextToken())).doubleValue());
        }
        // Indentation is not read back; add rebuilds the nesting from containment.
        geom.add(child);
      }
      return geom;
    } catch (IOException ex) {
      ex.printStackTrace();
    }
    return null;
  }
}

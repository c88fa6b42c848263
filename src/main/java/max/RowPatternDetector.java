package max;

import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds start and stop guard patterns in a bit matrix.
 */
public final class RowPatternDetector
{
  /**
   * Scans the matrix from the top for start and stop patterns.
   *
   * @param multiple if false, the scan ends after the first symbol found
   * @return one array of eight vertices per symbol found; an entry is null
   *         where its pattern was not found
   */
  public static List<ResultPoint[]> scanForPatterns(boolean multiple, BitMatrix matrix)
  {
    ArrayList list = new ArrayList<>();
    int row = 0;
    int column = 0;
    // Each pass of the outer loop restarts at column 0, below every symbol found so far.
    while (true) {
      boolean foundInRow = false;
      while (true) {
        int height = matrix.getHeight();
        if (row >= height) {
          return list;
        }
        int width = matrix.getWidth();
        ResultPoint[] vertices = new ResultPoint[8];
        ResultPoint[] startPoints = findRowPattern(matrix, height, width, row, column, START_PATTERN);
        // Start pattern corners go to vertices 0, 4 (top row start and end) and 1, 5 (bottom row
        // start and end).
        for (int i = 0; i < FIRST_ROW_INDEX_ORDER.length; i++) {
          vertices[FIRST_ROW_INDEX_ORDER[i]] = startPoints[i];
        }
        int stopRow;
        // The stop search begins at the start pattern's end column and top row, so it looks to the
        // right of the start pattern.
        if (vertices[4] != null) {
          column = (int) vertices[4].getX();
          stopRow = (int) vertices[4].getY();
        } else {
          stopRow = row;
        }
        ResultPoint[] stopPoints = findRowPattern(matrix, height, width, stopRow, column, STOP_PATTERN);
        // Stop pattern corners go to vertices 6, 2 (top row start and end) and 7, 3 (bottom row
        // start and end).
        for (int i = 0; i < SECOND_ROW_INDEX_ORDER.length; i++) {
          vertices[SECOND_ROW_INDEX_ORDER[i]] = stopPoints[i];
        }
        // Neither the start pattern (vertex 0) nor the stop pattern (vertex 3) was found in this
        // band.
        if (vertices[0] == null && vertices[3] == null) {
          if (foundInRow) {
            // Continue the search below everything found so far
            for (ResultPoint[] found : (ArrayList<ResultPoint[]>) list) {
              if (found[1] != null) {
                // Vertices 1 and 3 lie on the bottom rows of the start and stop patterns.
                row = (int) Math.max(row, found[1].getY());
              }
              if (found[3] != null) {
                row = Math.max(row, (int) found[3].getY());
              }
            }
            // 5 matches the row step findRowPattern uses when it finds nothing.
            row += 5;
            column = 0;
            break;
          }
          return list;
        }
        list.add(vertices);
        if (!multiple) {
          return list;
        }
        float nextRow;
        // vertices[2] is null only when the stop pattern was missed. The start pattern was then
        // found, so vertices[4] is set.
        if (vertices[2] != null) {
          column = (int) vertices[2].getX();
          nextRow = vertices[2].getY();
        } else {
          column = (int) vertices[4].getX();
          nextRow = vertices[4].getY();
        }
        row = (int) nextRow;
        foundInRow = true;
      }
    }
  }

  /**
   * Module widths of the start pattern.
   */
  public static final int[] START_PATTERN = {
    8, 1, 1, 1, 1, 1, 1, 3
  };

  /**
   * Module widths of the stop pattern.
   */
  public static final int[] STOP_PATTERN = {
    7, 1, 1, 3, 1, 1, 1, 2, 1
  };

  /**
   * Vertex positions of the points found for the start and the stop pattern.
   */
  public static final int[] FIRST_ROW_INDEX_ORDER  = {0, 4, 1, 5};
  public static final int[] SECOND_ROW_INDEX_ORDER = {6, 2, 7, 3};


  /**
   * Looks for the pattern in one row, starting at the given column.
   *
   * @param column column to start at
   * @param row row to scan
   * @param width width of the row
   * @param whiteFirst colour of the first bar of the pattern
   * @param pattern module widths of the pattern
   * @param counters work array, as long as the pattern
   * @return start and end column of the pattern, or null if it was not found
   */
  public static int[] findGuardPattern(BitMatrix matrix,
                                       int column,
                                       int row,
                                       int width,
                                       boolean whiteFirst,
                                       int[] pattern,
                                       /*in out param*/ int[] counters) {
    Arrays.fill(counters, 0, counters.length, 0);
    int trailing = 0;
    // Go back up to 3 set pixels before the start column
    while (matrix.get(column, row) && column > 0 && trailing++ < 3) {
      column--;
    }
    int patternLength = pattern.length;
    boolean isWhite = whiteFirst;

    int counterPosition = 0;
    int startOffset = column;
    for (; column < width; column++) {
      // A pixel of the current bar's colour lengthens that bar; a change of colour closes it.
      if (matrix.get(column, row) != isWhite) {
        counters[counterPosition]++;
      } else {
        if (counterPosition == patternLength - 1) {
          // Each bar may be off by 0.8 modules, and the average error must stay below 0.42 per
          // pixel.
          if (patternMatchVariance(counters, pattern, 0.8F) < 0.42F) {
            return new int[] {startOffset, column};
          }
          // No match: the first bar and space are dropped and the window slides by two. For
          // example, counters [a,b,c,d,...] become [c,d,...,0,0] and startOffset grows by a+b.
          startOffset += counters[0] + counters[1];
          System.arraycopy(counters, 2, counters, 0, counterPosition - 1);
          counters[counterPosition - 1] = 0;
          counters[counterPosition] = 0;
          counterPosition--;
        } else {
          counterPosition++;
        }
        counters[counterPosition] = 1;
        isWhite = !isWhite;
      }
    }
    // A pattern that ends at the right edge is checked here; its end column is width-1.
    if (counterPosition == patternLength - 1 &&
        patternMatchVariance(counters, pattern, 0.8F) < 0.42F) {
      return new int[] {startOffset, column - 1};
    }
    return null;
  }

  /**
   * Finds the first and the last row in which the pattern occurs.
   *
   * @param height height of the matrix
   * @param width width of the matrix
   * @param startRow row to start the search at
   * @param startColumn column to start the search at
   * @param pattern module widths of the pattern
   * @return start and end points of the pattern in its first and in its last row;
   *         all null if it spans fewer than 10 rows
   */
  public static ResultPoint[] findRowPattern(BitMatrix matrix,
                                              int height,
                                              int width,
                                              int startRow,
                                              int startColumn,
                                              int[] pattern) {
    ResultPoint[] result = new ResultPoint[4];
    final int[] counters = new int[pattern.length];
    boolean found;
    while (true) {
      if (startRow >= height) {
        found = false;
        break;
      }
      // Rows are tried 5 apart until one holds the pattern.
      int[] loc = findGuardPattern(matrix, startColumn, startRow, width, false, pattern, counters);
      if (loc != null) {
        // Move up to the first row that still holds the pattern
        while (startRow > 0) {
          startRow--;
          final int[] previousRowLoc = findGuardPattern(matrix, startColumn, startRow, width, false, pattern, counters);
          if (previousRowLoc == null) {
            startRow++;
            break;
          }
          loc = previousRowLoc;
        }
        float y = startRow;
        result[0] = new ResultPoint(loc[0], y);
        result[1] = new ResultPoint(loc[1], y);
        found = true;
        break;
      }
      startRow += 5;
    }
    int stopRow = startRow + 1;
    if (found) {
      int[] previousLoc = {(int) result[0].getX(), (int) result[1].getX()};
      int skippedRows = 0;
      // Follow the pattern downwards, allowing up to 25 rows without a match
      for (; stopRow < height; stopRow++) {
        // Each row is searched from the previous start column. A hit counts only if both its ends
        // lie within 5 pixels of the previous row's ends.
        final int[] loc = findGuardPattern(matrix, previousLoc[0], stopRow, width, false, pattern, counters);
        if (loc != null &&
            Math.abs(previousLoc[0] - loc[0]) < 5 &&
            Math.abs(previousLoc[1] - loc[1]) < 5
        ) {
          previousLoc = loc;
          skippedRows = 0;
        } else {
          // Up to 26 misses in a row are tolerated; the 27th miss ends the search.
          if (skippedRows > 25) {
            break;
          }
          skippedRows++;
        }
      }
      // Steps back to the last matching row. For example, matches through row 40 and misses on 41
      // to 66 break at 67, and 67-27 gives 40.
      stopRow -= skippedRows + 1;
      float y = stopRow;
      result[2] = new ResultPoint(previousLoc[0], y);
      result[3] = new ResultPoint(previousLoc[1], y);
    }
    // A pattern under 10 rows tall is dropped. When nothing was found, stopRow-startRow is 1, so
    // the result is also all null.
    if (stopRow - startRow < 10) {
      Arrays.fill(result, null);
    }
    return result;
  }

  /**
   * Returns the average per-pixel deviation of counters from the pattern scaled to their total
   * width, or infinity if any single bar deviates too much.
   */
  public static float patternMatchVariance(int[] counters, final int[] pattern, float maxIndividualVariance) {
    int numCounters = counters.length;
    int total = 0;
    int patternLength = 0;
    for (int i = 0; i < numCounters; i++) {
      total += counters[i];
      patternLength += pattern[i];
    }
    if (total < patternLength) {
      // If we don't even have one pixel per unit of bar width, assume this
      // is too small to reliably match, so fail:
      return Float.POSITIVE_INFINITY;
    }
    // Example: the start pattern sums to 17 modules, so counters totalling 34 give 2 pixels per
    // module and a 1.6-pixel limit per bar at 0.8.
    float unitBarWidth = (float) total / patternLength;
    maxIndividualVariance *= unitBarWidth;

    float totalVariance = 0.0f;
    for (int x = 0; x < numCounters; x++) {
      int counter = counters[x];
      float scaledPattern = pattern[x] * unitBarWidth;
      float variance = counter > scaledPattern ? counter - scaledPattern : scaledPattern - counter;
      if (variance > maxIndividualVariance) {
        return Float.POSITIVE_INFINITY;
      }
      totalVariance += variance;
    }
    return totalVariance / total;
  }
}

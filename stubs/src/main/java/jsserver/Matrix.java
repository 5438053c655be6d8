// Stand-in for the spreadsheet server (JSServer), a separate product that can't be had.
// The arithmetic of its matrix commands on arrays of rows: determinant, inverse, product,
// transpose and least squares.
package jsserver;

final class Matrix {
    private Matrix() {
    }

    /** The determinant of a square matrix, by elimination with the largest pivot. */
    static double determinant(double[][] m) {
        double[][] a = copy(m);
        double det = 1;
        for (int i = 0; i < a.length; i++) {
            int p = pivot(a, i);
            if (p != i) {
                double[] t = a[p];
                a[p] = a[i];
                a[i] = t;
                det = -det;
            }
            det *= a[i][i];
            for (int r = i + 1; r < a.length && det != 0; r++)
                for (int c = a.length - 1; c >= i; c--)
                    a[r][c] -= a[r][i] / a[i][i] * a[i][c];
        }
        return det;
    }

    /** The inverse of a square matrix by Gauss-Jordan elimination; null when it is singular. */
    static double[][] invert(double[][] m) {
        int n = m.length;
        double[][] a = new double[n][2 * n];
        for (int i = 0; i < n; i++) {
            System.arraycopy(m[i], 0, a[i], 0, n);
            a[i][n + i] = 1;
        }
        for (int i = 0; i < n; i++) {
            int p = pivot(a, i);
            if (Math.abs(a[p][i]) < 1e-12)
                return null;
            double[] t = a[p];
            a[p] = a[i];
            a[i] = t;
            double d = a[i][i];
            for (int c = 0; c < 2 * n; c++)
                a[i][c] /= d;
            for (int r = 0; r < n; r++)
                for (int c = 2 * n - 1; c >= 0 && r != i; c--)
                    a[r][c] -= a[r][i] * a[i][c];
        }
        double[][] out = new double[n][];
        for (int i = 0; i < n; i++)
            out[i] = java.util.Arrays.copyOfRange(a[i], n, 2 * n);
        return out;
    }

    static double[][] multiply(double[][] a, double[][] b) {
        double[][] out = new double[a.length][b[0].length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < b[0].length; j++)
                for (int k = 0; k < b.length; k++)
                    out[i][j] += a[i][k] * b[k][j];
        return out;
    }

    static double[][] transpose(double[][] a) {
        double[][] out = new double[a[0].length][a.length];
        for (int i = 0; i < a.length; i++)
            for (int j = 0; j < a[0].length; j++)
                out[j][i] = a[i][j];
        return out;
    }

    /**
     * The least-squares coefficients {b0, b1, ...} of y = b0 + b1 x1 + ... for the rows of xy: the
     * x values first, y last; null when they do not determine them.
     */
    static double[][] fit(double[][] xy) {
        int k = xy[0].length;
        double[][] x = new double[xy.length][k], y = new double[xy.length][1];
        for (int i = 0; i < xy.length; i++) {
            x[i][0] = 1;
            System.arraycopy(xy[i], 0, x[i], 1, k - 1);
            y[i][0] = xy[i][k - 1];
        }
        double[][] inverse = invert(multiply(transpose(x), x));
        return inverse == null ? null : multiply(multiply(inverse, transpose(x)), y);
    }

    /** The row from i down with the largest value in column i. */
    private static int pivot(double[][] a, int i) {
        int p = i;
        for (int r = i + 1; r < a.length; r++)
            if (Math.abs(a[r][i]) > Math.abs(a[p][i]))
                p = r;
        return p;
    }

    private static double[][] copy(double[][] m) {
        double[][] a = new double[m.length][];
        for (int i = 0; i < m.length; i++)
            a[i] = m[i].clone();
        return a;
    }
}

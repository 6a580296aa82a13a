/*
 * Stand-in for the MDSJ library, which no package registry serves. Only the one call the project
 * makes is here: classical multidimensional scaling, written for this project in plain Java.
 */
package mdsj;

import java.util.Random;

public class MDSJ {

    private static final int ADIM = 10000;
    private static final double ESIK = 1e-10;

    /**
     * Classical scaling: input holds n x n dissimilarities; output[d][i] receives coordinate d of
     * point i, for the output.length largest eigenvalues of the double-centred squared matrix.
     * Non-finite input gives non-finite coordinates.
     */
    public static void cmds(double[][] input, double[][] output) {
        int n = input.length;
        double[][] b = new double[n][n];
        double[] satir = new double[n];
        double[] sutun = new double[n];
        double hepsi = 0;
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                b[i][j] = input[i][j] * input[i][j];
                satir[i] += b[i][j] / n;
                sutun[j] += b[i][j] / n;
                hepsi += b[i][j] / ((double) n * n);
            }
        }
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < n; j++) {
                b[i][j] = -0.5 * (b[i][j] - satir[i] - sutun[j] + hepsi);
            }
        }
        // Symmetric, then shifted by Gershgorin's bound so that every eigenvalue is non-negative
        // and the power iteration finds the largest ones first.
        for (int i = 0; i < n; i++) {
            for (int j = 0; j < i; j++) {
                b[i][j] = b[j][i] = (b[i][j] + b[j][i]) / 2;
            }
        }
        double kaydir = 0;
        for (int i = 0; i < n; i++) {
            double toplam = -b[i][i];
            for (int j = 0; j < n; j++) {
                toplam += j == i ? 0 : Math.abs(b[i][j]);
            }
            kaydir = Math.max(kaydir, toplam);
        }
        for (int i = 0; i < n; i++) {
            b[i][i] += kaydir;
        }
        Random rastgele = new Random(1);
        for (int d = 0; d < output.length; d++) {
            double[] v = new double[n];
            for (int i = 0; i < n; i++) {
                v[i] = rastgele.nextDouble() + 0.5;
            }
            normalize(v);
            double deger = 0;
            for (int adim = 0; adim < ADIM; adim++) {
                double[] w = carp(b, v);
                deger = 0;
                for (int i = 0; i < n; i++) {
                    deger += v[i] * w[i];
                }
                normalize(w);
                double fark = 0;
                for (int i = 0; i < n; i++) {
                    fark += Math.abs(w[i] - v[i]);
                }
                v = w;
                // Also ends at once when the input was not finite and fark is NaN.
                if (!(fark >= ESIK)) {
                    break;
                }
            }
            // Deflation: the eigenvalue found becomes zero, the smallest in the shifted matrix.
            for (int i = 0; i < n; i++) {
                for (int j = 0; j < n; j++) {
                    b[i][j] -= deger * v[i] * v[j];
                }
            }
            double olcek = Math.sqrt(Math.max(deger - kaydir, 0));
            for (int i = 0; i < n; i++) {
                output[d][i] = v[i] * olcek;
            }
        }
    }

    private static double[] carp(double[][] a, double[] v) {
        double[] w = new double[v.length];
        for (int i = 0; i < v.length; i++) {
            for (int j = 0; j < v.length; j++) {
                w[i] += a[i][j] * v[j];
            }
        }
        return w;
    }

    private static void normalize(double[] v) {
        double uzunluk = 0;
        for (double x : v) {
            uzunluk += x * x;
        }
        uzunluk = Math.sqrt(uzunluk);
        // A zero vector stays zero: its coordinates are 0.
        for (int i = 0; i < v.length; i++) {
            v[i] = uzunluk > 0 ? v[i] / uzunluk : v[i];
        }
    }
}

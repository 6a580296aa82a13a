/*
 * Builds a word-by-document or word-by-class matrix from per-file feature lists and clusters it
 * with hierarchical linkage, k-means or a self-organising map. Each feature list gives roots at
 * index 4, their KelimeSayi counts at 5 and the source File at 10, and tumKelime fixes the row
 * order. A builder or setCooccuranceMatrix must run before clustering. Builders that set a flag
 * take precedence, and with no flag set the TF matrix is used. Each clustering method returns its
 * list of clusters and keeps it in tmpList.
 */
package lorrovia;

import clustering.AverageLinkage;
import clustering.ClusterData;
import clustering.CompleteLinkage;
import clustering.Dataset;
import clustering.DefaultDataset;
import clustering.DenseInstance;
import clustering.Instance;
import clustering.KMeans;
import clustering.SOM;
import clustering.SingleLinkage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Iterator;

import net.zemberek.yapi.Kok;

public class KelimeKumeleri {

    static String nl = System.getProperty("line.separator");
    private ArrayList tmpList = null;
    /**
     * Flags are only ever set, never cleared, so a built matrix keeps priority over the ones
     * checked after it.
     */
    private boolean COOCCURANCE = false, TFIDFB = false, SINIFM = false;
    /**
     * Rows follow tumKelime order; columns are documents in arffList order, or classes in dir
     * order for bilgiMatris.
     */
    private double[][] TFIDFMatrix, TFMatrix, bilgiMatris;
    private ArrayList arffList, dosya;
    private double[][] cooccuranceMatrix;
    /**
     * Row and column counts of the last TF or TF-IDF matrix built.
     */
    private int en, boy;
    private KelimeSayi kesa;
    private Kok kok;
    private int kumeSayisi;
    private ArrayList tempDosya, tmpKelime, tmpKelimeSayi, tumKelime;
    private File bilgiName;
    private File[] dir;

    /**
     * The copies are shallow: later adds or removals in the caller's lists do not reach this
     * object, but the elements are shared.
     */
    KelimeKumeleri(int kumeSayisi, ArrayList arff, ArrayList tumKelime, File[] dir) {
        this.kumeSayisi = kumeSayisi;
        this.arffList = (ArrayList) arff.clone();
        this.tumKelime = (ArrayList) tumKelime.clone();
        this.dir = (File[]) dir.clone();
    }

    //'a' AverageLinkage, 'c' CompleteLinkage, 's' SingleLinkage
    public ArrayList hiyerarsik(char type) {

        // Priority here is TF-IDF, then class, then co-occurrence, then TF. Any other type matches
        // no case and returns tmpList unchanged, which is null if nothing ran before.
        Ekran.bilgi("Hiyerarşik Kümeleme başlatılıyor! \n Seçilen algoritma: ");
        switch (type) {

            case 'a':
                Ekran.bilgi("Average Linkage\n");
                AverageLinkage al;
                if (TFIDFB) {
                    al = new AverageLinkage(TFIDFMatrix, kumeSayisi);
                } else if (SINIFM) {
                    al = new AverageLinkage(bilgiMatris, kumeSayisi);
                } else if (COOCCURANCE) {
                    al = new AverageLinkage(cooccuranceMatrix, kumeSayisi);
                } else {
                    al = new AverageLinkage(TFMatrix, kumeSayisi);
                }
                al.runAlgorithm();
                tmpList = al.getClustering();
                break;
            case 'c':
                Ekran.bilgi("Complete Linkage\n");
                CompleteLinkage cl;
                if (TFIDFB) {
                    cl = new CompleteLinkage(TFIDFMatrix, kumeSayisi);
                } else if (SINIFM) {
                    cl = new CompleteLinkage(bilgiMatris, kumeSayisi);
                } else if (COOCCURANCE) {
                    cl = new CompleteLinkage(cooccuranceMatrix, kumeSayisi);
                } else {
                    cl = new CompleteLinkage(TFMatrix, kumeSayisi);
                }
                cl.runAlgorithm();
                tmpList = cl.getClustering();
                break;
            case 's':
                Ekran.bilgi("Single Linkage\n");
                SingleLinkage sl;
                if (TFIDFB) {
                    sl = new SingleLinkage(TFIDFMatrix, kumeSayisi);
                } else if (SINIFM) {
                    sl = new SingleLinkage(bilgiMatris, kumeSayisi);
                } else if (COOCCURANCE) {
                    sl = new SingleLinkage(cooccuranceMatrix, kumeSayisi);
                } else {
                    sl = new SingleLinkage(TFMatrix, kumeSayisi);
                }
                sl.runAlgorithm();
                tmpList = sl.getClustering();
                break;
        }
        Ekran.bilgi("Kümeleme bitti!\n");
        return tmpList;
    }

    public ArrayList kmeans(int epoch) {
        Ekran.bilgi("Kmeans ile kümeleme başlatılıyor!\n");
        KMeans km;
        // Unlike hiyerarsik, this checks co-occurrence before the class matrix; som does the same.
        if (TFIDFB) {
            km = new KMeans(TFIDFMatrix, kumeSayisi, epoch);
        } else if (COOCCURANCE) {
            km = new KMeans(cooccuranceMatrix, kumeSayisi, epoch);
        } else if (SINIFM) {
            km = new KMeans(bilgiMatris, kumeSayisi, epoch);
        } else {
            km = new KMeans(TFMatrix, kumeSayisi, epoch);
        }
        km.runAlgorithm();
        tmpList = km.getClustering();
        Ekran.bilgi("Kümeleme bitti!\n");
        return tmpList;
    }

    public ArrayList som(int epoch) {
        int xd, yd;
        // Grid side is round(sqrt(k)) plus k/80 by integer division: k = 10 gives 3 (9 cells), and
        // k = 100 gives 10 + 1 = 11 (121 cells).
        xd = (int) (Math.round(Math.sqrt(kumeSayisi))) + kumeSayisi / 80;
        yd = xd;

        Ekran.bilgi("SOM ile kümeleme başlatılıyor!\n");
        SOM som = new SOM(xd, yd, SOM.GridType.RECTANGLES,
                epoch, 1.0, 1,
                SOM.LearningType.LINEAR, SOM.NeighbourhoodFunction.STEP);
        Dataset datasets;
        if (TFIDFB) {
            datasets = convert2Dataset(TFIDFMatrix);
        } else if (COOCCURANCE) {
            datasets = convert2Dataset(cooccuranceMatrix);
        } else if (SINIFM) {
            datasets = convert2Dataset(bilgiMatris);
        } else {
            datasets = convert2Dataset(TFMatrix);
        }
        Dataset[] outDatasets = som.cluster(datasets);
        tmpList = convert2ArrayList(outDatasets);
        Ekran.bilgi("Kümeleme bitti!\n");
        return tmpList;
    }

    //matrisi kümelemeye uygun Dataset olarak çevir.
    private Dataset convert2Dataset(double[][] matrix) {
        double[] values = null;
        Dataset datasets = new DefaultDataset();
        for (int i = 0; i < matrix.length; i++) {
            values = matrix[i];          //her bir vektör okunuyor buraya
            // The instance id is the row index; convert2ArrayList turns it back into an Integer
            // for ClusterData.
            Instance instance = new DenseInstance(values, "" + i);
            datasets.add(instance);
        }
        return datasets;
    }

    private ArrayList convert2ArrayList(Dataset[] outDatasets) {
        ArrayList tmpAl = new ArrayList();

        // Makes one ClusterData per output Dataset, holding its instances' row indices; an empty
        // Dataset gives an empty cluster.
        for (int i = 0; i < outDatasets.length; i++) {
            Dataset dataset = outDatasets[i];
            ClusterData cb = new ClusterData();

            for (int j = 0; j < dataset.size(); j++) {
                Instance ins = dataset.get(j);
                cb.getInstances().add(new Integer(ins.getID()));
            }
            tmpAl.add(cb);
        }

        return tmpAl;
    }

    //dökümanlardaki kelimelerin döküman içerisindeki frekanslarından matris oluştur.
    //kelime_sayısı*döküman_sayısı kadar yer kaplıyor.
    public void TFMatrisOlustur() {
        // Cell [word][document] is the root's count in that document, or 0 if the root is absent.
        // The lookup uses Kok equality, so cost grows with documents times words times each
        // document's root list. Sets no flag.
        int x = 0, y = 0;
        en = tumKelime.size();
        boy = arffList.size();
        TFMatrix = new double[en][boy];

        for (Iterator iti = arffList.iterator(); iti.hasNext();) {

            dosya = (ArrayList) iti.next();
            tmpKelime = (ArrayList) dosya.get(4);
            tmpKelimeSayi = (ArrayList) dosya.get(5);
            for (Iterator itj = tumKelime.iterator(); itj.hasNext();) {

                kok = (Kok) itj.next();
                double say;

                if (tmpKelime.contains(kok)) {
                    int i = tmpKelime.indexOf(kok);
                    kesa = (KelimeSayi) tmpKelimeSayi.get(i);
                    say = kesa.sayi;
                } else {
                    say = 0;
                }
                TFMatrix[y][x] = say;
                y++;
            }
            // Starts the rows again for the next document column.
            y = 0;
            x++;
        }
    }

    //dökümanlardaki kelimelerin döküman içerisindeki tf-idf özelliklerinden matris oluştur.
    //kelime_sayısı*döküman_sayısı kadar yer kaplıyor.
    public void TFIDFMatrisOlustur(int[] df) {
        int x = 0, y = 0;
        en = tumKelime.size();
        boy = arffList.size();
        TFIDFMatrix = new double[en][boy];

        for (Iterator iti = arffList.iterator(); iti.hasNext();) {
            dosya = (ArrayList) iti.next();
            tmpKelime = (ArrayList) dosya.get(4);
            tmpKelimeSayi = (ArrayList) dosya.get(5);
            int j = 0;
            for (Iterator itj = tumKelime.iterator(); itj.hasNext();) {
                kok = (Kok) itj.next();
                double say;
                if (tmpKelime.contains(kok)) {
                    int i = tmpKelime.indexOf(kok);
                    kesa = (KelimeSayi) tmpKelimeSayi.get(i);
                    // Weight is tf * log2(N / df[j]), with df parallel to tumKelime: N = 8, df = 2
                    // and tf = 3 give 3 * 2 = 6. A root found in every document gets 0.
                    say = kesa.sayi * (Math.log((double) arffList.size() / (double) df[j])) / Math.log(2);
                } else {
                    say = 0;
                }
                TFIDFMatrix[y][x] = say;
                y++;
                j++;

            }
            y = 0;
            x++;
        }
        TFIDFB = true;

    }

    //dökümanlardaki kelimeleri sınıf isimlerine göre eşleştirdim.
    //kelime_sayısı*sınıf_sayısı kadar yer kaplıyor.
    public void BilgiMatrisOlustur() {
        // sayac is the current class column, starting at dir[0]. Documents must arrive grouped by
        // class, in the same order as dir.
        int sayac = 0;

        bilgiMatris = new double[tumKelime.size()][dir.length];
        double[] bilgiDizi = new double[tumKelime.size()];
        for (int txtSay = 0; txtSay < arffList.size(); txtSay++) {

            tempDosya = (ArrayList) arffList.get(txtSay);
            tmpKelime = (ArrayList) tempDosya.get(4);
            tmpKelimeSayi = (ArrayList) tempDosya.get(5);
            bilgiName = (File) tempDosya.get(10);

            int bilgiIndex = 0;
            for (Iterator it1 = tumKelime.iterator(); it1.hasNext();) {

                kok = (Kok) it1.next();
                if (tmpKelime.contains(kok)) {
                    int i = tmpKelime.indexOf(kok);
                    kesa = (KelimeSayi) tmpKelimeSayi.get(i);

                    // A document from a folder other than dir[sayac] writes the totals so far into
                    // column sayac, clears them and moves to the next column without checking that
                    // column's name.
                    if (bilgiName.getParentFile().getName().equals(dir[sayac].getName())) {
                        //alfabetik sırada göre birinci sınıf varsayıyorum.
                        bilgiDizi[bilgiIndex] += kesa.sayi;
                    } else {
                        for (int k = 0; k < tumKelime.size(); k++) {
                            bilgiMatris[k][sayac] = bilgiDizi[k];
                            bilgiDizi[k] = 0;
                        }
                        sayac++;
                        bilgiDizi[bilgiIndex] = kesa.sayi;
                    }
                }
                bilgiIndex++;
                // During the last document the current totals are copied out after every word, so
                // the final class column is complete when the loop ends.
                if (txtSay == arffList.size() - 1) {
                    for (int k = 0; k < tumKelime.size(); k++) {
                        bilgiMatris[k][sayac] = bilgiDizi[k];
                    }
                }
            }
        }
        SINIFM = true;
    }

    public void setCooccuranceMatrix(double[][] cooccuranceMatrix) {
        // clone copies only the outer array; the row arrays stay shared with the caller.
        this.cooccuranceMatrix = cooccuranceMatrix.clone();
        COOCCURANCE = true;
    }

    /**
     * Writes one comma-separated row per line, taking the column count from the first row. An
     * empty matrix writes an empty file. A write or close failure is printed and, once the file is
     * closed, thrown on as an UncheckedIOException.
     */
    public static void writeFile(String fileS, double[][] matrix) {
        BufferedWriter bf = null;
        // Holds the latest failure so that close still runs before the rethrow; a close failure
        // replaces a write failure.
        IOException hata = null;
        try {
            bf = new BufferedWriter(new FileWriter(fileS));
            for (int i = 0; i < matrix.length; i++) {
                for (int j = 0; j < matrix[0].length; j++) {
                    String format = Ekran.formatDouble(matrix[i][j]);
                    if (j == matrix[0].length - 1) {
                        bf.write(format + nl);
                    } else {
                        bf.write(format + ",");
                    }
                }
            }
        } catch (IOException ex) {
            System.err.println("class: KelimeKumeleri. Error writing " + matrix.toString());
            ex.printStackTrace();
            hata = ex;
        }

        try {
            if (bf != null) {
                bf.close();
            }
        } catch (IOException ex) {
            System.err.println("class: KelimeKumeleri. File not opened! ");
            ex.printStackTrace();
            hata = ex;
        }
        if (hata != null) {
            throw new UncheckedIOException(hata);
        }
    }
}

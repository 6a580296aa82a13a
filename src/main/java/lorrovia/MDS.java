package lorrovia;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import mdsj.MDSJ;

import net.zemberek.yapi.Kok;

/**
 * Bu sınıf ayarlara göre MDS işlemlerini yapar ve sonucu geri döner.
 *
 */
public class MDS {
    
    private int boyut;
    private double[][] kelimelerMDS;    //kelimelerin yeni boyutları
    private double[][] matrix;          //dizilim matrisi
    private double[][] metinMDS;        //metinlerin yeni boyutları
    private ArrayList metinler,         //tüm metinler ve içerikleri
             tumKelimeler;              //tüm kelimeler
    private BufferedWriter bf;          //kelimeleri dosyaya yazmak için
    private int toplamGecis[];          //tüm kelimelerin tüm metinlerde geçtiği sayı

    /**
     * MDS işleminin birinci fonksiyona (ters alma) göre yapıldığı kurucu fonksiyondur.
     * @param matrix    :kelime seti ile metinlerin dizilim matrisi
     * @param boyut     :yeni boyut
     * @param metinler  :tüm metinler
     * @param tumKelimeler  :tüm kelimeler
     */
    public MDS(double[][] matrix, int boyut, ArrayList metinler, ArrayList tumKelimeler) {
        // Only the leading square of the input is copied, so the input needs at least as many
        // columns as rows. The transforms then change this copy, not the caller's array.
        this.matrix = new double[matrix.length][matrix.length];

        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                this.matrix[i][j] = matrix[i][j];
            }
        }
        this.metinler = metinler;
        this.tumKelimeler = tumKelimeler;
        this.boyut = boyut;
        this.inverseMatrix();
    }

    /**
     * MDS işleminin ikinci veya üçüncü fonksiyona göre yapıldığı kurucu fonksiyondur.
     * @param matrix    :kelime seti ile metinlerin dizilim matrisi
     * @param boyut     :yeni boyut
     * @param metinler  :tüm metinler
     * @param tumKelimeler  :tüm kelimeler
     * @param toplamGecis   :tüm kelimelerin tüm metinlerde toplam geçtiği sayı
     * @param secim         :fonksiyon seçimi(ikinci veya üçüncü fonksiyon)
     */
    public MDS(double[][] matrix, int boyut, ArrayList metinler,
            ArrayList tumKelimeler, int toplamGecis[], int secim) {
        this.matrix = new double[matrix.length][matrix.length];

        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                this.matrix[i][j] = matrix[i][j];
            }
        }
        this.metinler = metinler;
        this.tumKelimeler = tumKelimeler;
        this.boyut = boyut;
        this.toplamGecis = toplamGecis;

        // Any secim other than 2 or 3 leaves the copied matrix untransformed.
        if (secim == 2) {
            this.MDSFunction1();
        }

        if (secim == 3) {
            this.MDSFunction2();
        }
    }

    /**
     * Matrisin her elemanının (0.0001 eklenerek) tersini alan fonksiyondur.
     */
    private void inverseMatrix() {
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                // Adding 0.0001 keeps zero entries finite: 0 becomes 1/0.0001 = 10000, while 1
                // becomes about 0.9999.
                matrix[i][j] = matrix[i][j] + 0.0001;
                matrix[i][j] = 1.0 / matrix[i][j];
            }
        }
    }

    /**
     * İkinci fonksiyon: exp(-x / toplamGecis^2) dönüşümü
     */
    private void MDSFunction1() {
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                // Each column is scaled by its own total, toplamGecis[j]. For example, x = 2 with
                // a total of 2 gives exp(-0.5), about 0.607. A zero total divides by zero.
                matrix[i][j] = -1 * (matrix[i][j]  / Math.pow(toplamGecis[j], 2));
                matrix[i][j] = Math.exp(matrix[i][j]);
            }
        }
    }

    /**
     * Üçüncü fonksiyon: log2(x / toplamGecis^2) dönüşümü
     */
    private void MDSFunction2() {
        for (int i = 0; i < matrix.length; i++) {
            for (int j = 0; j < matrix.length; j++) {
                matrix[i][j] = (matrix[i][j]  / Math.pow(toplamGecis[j], 2));
                // For example, x = 8 with a total of 2 gives log2(8 / 4) = 1. A zero entry gives
                // negative infinity.
                matrix[i][j] = Math.log(matrix[i][j]) / Math.log(2.0);
            }
        }
    }

    /**
     * Metinlerin yeni boyutlarını, metinde kullanılan kelimelerin boyutlarının ortalaması
     * olarak bulan fonksiyondur.
     */
    public void metinBoyut() {
        
        ArrayList kelimeler = new ArrayList();
        this.metinMDS = new double[metinler.size()][this.boyut];

        for (int i = 0; i < metinler.size(); i++) {
            kelimeler = kelimelerBul((ArrayList) metinler.get(i));
            this.metinMDS[i] = metinBoyutBul(kelimeler);
        }
    }

    /**
     * Metinlerdeki kelimeleri bulur.
     * @param arrayList :metne ait bilgiler (4. eleman metindeki kelimeler)
     * @return          :metindeki kelimelerin boyutları
     */
    private ArrayList kelimelerBul(ArrayList arrayList) {
        int index;
        ArrayList kelimeler = new ArrayList(), //metindeki kelimelerin boyutlarını tutuyor
                dosyaKelime;      //metindeki kelimeleri tutuyor

        // Element 4 of each text's list holds its words. They are looked up in tumKelimeler with
        // indexOf, so word k must match column k of the matrix.
        dosyaKelime = (ArrayList) arrayList.get(4);

        for (int j = 0; j < dosyaKelime.size(); j++) {
            index = tumKelimeler.indexOf(dosyaKelime.get(j));
            // Words that are not in tumKelimeler are skipped. If none of a text's words are found,
            // the list stays empty.
            if (index > -1) {
                kelimeler.add(sutun(this.kelimelerMDS, index));
            }
        }
        return kelimeler;
    }

    /**
     * Metinlerin boyutunu bulur. Metin, kelimelerinin yeni boyutlarının ortalamasıyla özetlenir.
     * @param kelimeler     :metindeki kelimelerin boyutları
     * @return              :metne ait boyutlar
     */
    private double[] metinBoyutBul(ArrayList kelimeler) {
        
        // Every word vector has boyut values. A text with no known words gets NaN in each
        // dimension, as the average of no words.
        int it = this.boyut;
        double toplam,                  //kelime boyutlarının toplamı
                metinBoyut[] = new double[it];        //metnin boyutları
        double[] kelime;
        
        for (int i = 0; i < it; i++) {
            toplam = 0;
            for (int j = 0; j < kelimeler.size(); j++) {
                kelime = (double[]) kelimeler.get(j);
                toplam += kelime[i];
            }
            // Each dimension is the plain average over the words. For example, (1,2) and (3,4)
            // give (2,3).
            metinBoyut[i] = toplam / kelimeler.size();
        }
        return metinBoyut;
    }

    /**
     * MDS işlemini başlatan fonksiyon.
     * @return    :metinlerin yeni boyutları
     */
    public double[][] runMDS() {
        
        try {
            Ekran.bilgi("\nKelime boyutlari olu\u015fturuluyor!\n");
            // The output has boyut rows and one column per word, so sutun(kelimelerMDS, k) gives
            // the vector of word k.
            this.kelimelerMDS = new double[boyut][this.matrix[0].length];
            
            MDSJ.cmds(this.matrix, this.kelimelerMDS);
            
            Ekran.bilgi("Kelime boyutlari olu\u015fturuldu!\n");
            Ekran.bilgi("Metin boyutu olu\u015fturuluyor!\n");
            
            // This must follow cmds, because the text vectors are built from kelimelerMDS.
            metinBoyut();
            
            Ekran.bilgi("Metin boyutu olusturuldu \nboyut: " + this.metinMDS[0].length
                    + "\nmetin say\u0131s\u0131: " + this.metinMDS.length
                    + Ekran.nl);

            Ekran.bilgi("\nKelimeler yaz\u0131l\u0131yor:  "
                    + Ekran.fname.getParent() + File.separatorChar + "kelimeler.txt\n");

            //dosyayı yazmak için yer alınıyor
            bf = new BufferedWriter(new FileWriter(Ekran.fname.getParent() + File.separatorChar + "kelimeler.txt"));

            //kelimeleri yazmak için döngü
            bf.write("         ");
            for (int i = 0; i < this.boyut; i++) {
                bf.write("boyut" + i + "   ");
            }
            bf.write(Ekran.nl);
            
            for (int i = 0; i < tumKelimeler.size(); i++) {
                Kok kok = (Kok) tumKelimeler.get(i);
                bf.write(kok.icerik());
                for (double deger : sutun(this.kelimelerMDS, i)) {
                    bf.write("   " + Ekran.formatDouble(deger));
                }
                bf.write(Ekran.nl);
            }
        } catch (IOException ex) {
            // The file is written after metinBoyut, so a write failure still returns the computed
            // text vectors.
            ex.printStackTrace();
        } finally {
            try {
                if (bf != null) {
                    bf.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        return metinMDS;
    }

    /**
     * @return    :matrisin i. sütunu
     */
    protected double[] sutun(double[][] matrix, int i) {
        
        double tmp[] = new double[matrix.length];
        for (int l = 0; l < matrix.length; l++) {
            tmp[l] = matrix[l][i];
        }
        return tmp;
    }

    /**
     *
     * @return    :kelimelerin yeni boyutlarını döner
     */
    public double[][] getKelimelerMDS() {
        
        // This transposes kelimelerMDS into one row per word, each of length boyut. runMDS must
        // have run first.
        double tmp[][] = new double[this.kelimelerMDS[0].length][this.kelimelerMDS.length];
        
        for (int i = 0; i < tmp.length; i++) {
            tmp[i] = this.sutun(this.kelimelerMDS, i);
        }
        return tmp;
    }

    /**
     *
     * @return    :dizilim matrisini döner
     */
    public double[][] getMatrix() {
        // This returns the matrix after the constructor's transform, not the input values.
        return matrix;
    }
}

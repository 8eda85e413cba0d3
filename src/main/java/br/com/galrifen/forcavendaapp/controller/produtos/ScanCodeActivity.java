/*
 * Reads barcodes with a ZBar scanner view. The view is added to the layout once Dexter has checked
 * the camera and vibrate permissions. A decoded code is looked up as an EAN through ProductDAO. On
 * a match, the product description is written into ItensPedidoActivy's static search view, or into
 * ProdutoConsultaActivity's if that throws, and the screen closes. An unknown code pauses the
 * camera and asks whether to retry or leave. The isAutoFocus field tracks the autofocus setting.
 * onResume and forcar start the camera with autofocus off and turn it on 2 seconds later. Each
 * action is wrapped in a progress dialog.
 */
package br.com.galrifen.forcavendaapp.controller.produtos;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.bean.ProductBean;
import br.com.galrifen.forcavendaapp.controller.config.ConfigActivity;
import br.com.galrifen.forcavendaapp.controller.pedido.ItensPedidoActivy;
import br.com.galrifen.forcavendaapp.dao.ProductDAO;
import br.com.galrifen.forcavendaapp.util.TipoMsg;
import br.com.galrifen.forcavendaapp.util.Util;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

public class ScanCodeActivity extends AppCompatActivity implements ZBarScannerView.ResultHandler {

    Context context;

    ZBarScannerView scannerView;
    TextView codigo;
    FrameLayout frameLayout;

    Button btn_flash;
    Button btn_sair;

    Button btn_focar;

    /**
     * Mirrors the last value given to scannerView.setAutoFocus; LigaDesligaAutoFoco flips the two
     * together.
     */
    boolean isAutoFocus = false;

    ProgressDialog progress;

    ProductDAO productDAO;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns the camera flash off when the screen goes away.
        scannerView.setFlash(false);
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.scanner_bar);
        progress = new ProgressDialog(this, R.style.AppTheme_Dark_Dialog_Info);

        frameLayout = (FrameLayout) findViewById(R.id.fl_camera);
        scannerView = new ZBarScannerView(this);
        // The starting flash state comes from ConfigActivity's static flash setting.
        scannerView.setFlash(ConfigActivity.flash);
        // isAutoFocus starts false, so this call turns autofocus on.
        LigaDesligaAutoFoco();
        scannerView.setHorizontalFadingEdgeEnabled(true);

        context = this;
        // Lifts StrictMode's thread checks, so disk or network work, such as the EAN lookup in
        // handleResult, can run on the main thread.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        Dexter.withActivity(ScanCodeActivity.this)
                .withPermissions(
                        Manifest.permission.CAMERA,
                        Manifest.permission.VIBRATE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {

                        // The scanner is added once Dexter reports the check; the report's grant
                        // results are not read.
                        frameLayout.addView(scannerView);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                    }
                }).check();

        productDAO = new ProductDAO(this);

        initView();

    }

    /**
     * True shows a progress dialog that cannot be cancelled, and false dismisses it. Callers pair
     * the two calls around their work with try/finally.
     */
    private void Aguarde(boolean msg) {
        if (msg) {
            progress.setMessage("Por favor aguarde !!...");
            progress.setCancelable(false);
            progress.show();
        } else {
            progress.dismiss();
        }
    }

    /**
     * The flag changes only after setAutoFocus returns, so if the call throws, the exception is
     * printed and isAutoFocus keeps its old value.
     */
    private void LigaDesligaAutoFoco() {
        Aguarde(true);
        try {
            if (isAutoFocus) {
                scannerView.setAutoFocus(false);
                isAutoFocus = false;
            } else {
                scannerView.setAutoFocus(true);
                isAutoFocus = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            Aguarde(false);
        }
    }

    public void initView() {
        codigo = (TextView) findViewById(R.id.tv_codigo);

        btn_flash = (Button) findViewById(R.id.btn_flash);
        btn_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flash(v);
            }
        });

        btn_focar = (Button) findViewById(R.id.btn_focar);
        btn_focar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forcar(v);
            }
        });

        btn_sair = (Button) findViewById(R.id.btn_sair);
        btn_sair.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sair(v);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        scannerView.stopCamera();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Aguarde(true);
        try {
            // The result handler is set before the camera starts, so decoded codes reach
            // handleResult.
            scannerView.setResultHandler(this);
            scannerView.startCamera();
            // Autofocus is forced off here. Two seconds later, LigaDesligaAutoFoco sees
            // isAutoFocus false and turns it back on.
            scannerView.setAutoFocus(false);
            isAutoFocus = false;

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LigaDesligaAutoFoco();

                }
            }, 2000);

        } finally {
            Aguarde(false);
        }

    }

    @Override
    public void handleResult(Result result) {
        Aguarde(true);
        try {
            // Flips autofocus first, which turns it off when it was on.
            LigaDesligaAutoFoco();
            String scanContent = null;
            try {
                scanContent = result.getContents();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A null content, or an exception while reading it, skips the lookup entirely.
            if (scanContent != null) {
                try {
                    codigo.setText("Código lido: " + scanContent);
                    ProductBean produtoBean = productDAO.getProdutoByEAN(scanContent);

                    if (produtoBean != null) {

                        try {
                            // busca pela lista de itens do pedido
                            ItensPedidoActivy.searchView.setQuery(produtoBean.descricao_completa, false);
                        } catch (Exception e) {
                            // Any exception from the first call, such as ItensPedidoActivy's
                            // static searchView being null, falls back to the product list.
                            // Setting the query there with submit false fires its
                            // onQueryTextChange, which reloads the list filtered by this
                            // description.
                            ProdutoConsultaActivity.searchView.setQuery(produtoBean.descricao_completa, false);
                        }

                        // A second toggle undoes the one at the start of handleResult before the
                        // screen closes.
                        LigaDesligaAutoFoco();
                        this.onBackPressed();
                    } else {
                        // The camera is stopped while the dialog is open. Yes calls onResume to
                        // restart scanning, and No leaves the screen.
                        onPause();
                        Util.showMsgConfirmCancela(ScanCodeActivity.this, "ATENÇÃO", "EAN NÃO ENCONTRADO ou INCORRETO Nº = " + scanContent, TipoMsg.ERRO,

                                // YES
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onResume();
                                    }
                                },
                                // NO
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        onBackPressed();
                                    }
                                });
                    }
                } catch (Exception e) {
                    Util.LogsErros(getClass(), e);
                    Log.w("scanner", e);
                }
            }
        }finally{
            Aguarde(false);
        }
    }

    /**
     * Restarts the camera with autofocus off, then turns it on after 2000 ms through the same
     * toggle used in onResume.
     */
    public void forcar(View v) {
        Aguarde(true);
        try {
            scannerView.setAutoFocus(false);
            isAutoFocus = false;
            scannerView.stopCamera();
            scannerView.startCamera();

            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LigaDesligaAutoFoco();
                }
            }, 2000);
        } finally {
            Aguarde(false);
        }
    }

    public void flash(View v) {
        Aguarde(true);
        try {
            // The new state is the opposite of what the scanner reports now, not of
            // ConfigActivity.flash.
            if (scannerView.getFlash()) {
                scannerView.setFlash(false);
            } else {
                scannerView.setFlash(true);
            }
        }finally{
            Aguarde(false);
        }
    }

    public void sair(View v) {
        this.onBackPressed();
    }
}

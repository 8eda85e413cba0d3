/*
 * Full-screen activity that shows the static bitmap in a zoomable SubsamplingScaleImageView.
 * Callers must set Zoom.bitmap before starting it, because onCreate closes at once when it is
 * null. initView reuses the dialog_show_imagem layout: it shows the toolbar and the scale view,
 * and hides the plain ImageView and the close button. The toolbar's up arrow finishes the
 * activity.
 */
package br.com.galrifen.forcavendaapp.util;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public class Zoom extends AppCompatActivity {

    private SubsamplingScaleImageView imageScale;
    /**
     * Static, so it is shared by every instance and stays set after the activity finishes, since
     * nothing here clears it.
     */
    public static Bitmap bitmap;
    private ImageView imageView;
    private Button btn_fechar;
    private Toolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_imagem);

        initView();

        // finish does not stop onCreate, so the return is needed to keep setImage from receiving a
        // null bitmap.
        if (bitmap == null) {
            finish();
            return;
        }
        imageScale.setImage(ImageSource.bitmap(bitmap));

        Util.aumentarDimensaoImagem(imageScale);

    }

    private void initView(){
        //header
        toolbar = (Toolbar)findViewById(R.id.toolbarZoom);
        toolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(toolbar);
        // getSupportActionBar is only non-null after setSupportActionBar, so this order is
        // required.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.imageScale = findViewById(R.id.scale_zoom);
        imageScale.setVisibility(View.VISIBLE);
        this.imageView = findViewById(R.id.iv_showImage);
        imageView.setVisibility(View.GONE);
        this.btn_fechar = findViewById(R.id.ibtn_fechar);
        btn_fechar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // home is the up arrow enabled in initView.
        if(item.getItemId() == android.R.id.home) //Obseve que android.R.id.home é usado
        //Ao invés do nome do Id do menu
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}

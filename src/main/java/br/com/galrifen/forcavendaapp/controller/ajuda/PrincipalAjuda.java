/*
 * Shows the help menu: seven tappable rows, each opening CategoriaAjuda with a category number
 * from 1 to 7. Each row has a "new" icon and a shared progress bar and text. On every resume,
 * AjudaDAO is asked, category by category, whether any topic id in that category's array is not
 * yet viewed under a three-letter prefix. The icons are shown or hidden from that answer, and the
 * help version is stored once nothing is left unviewed. The percentage of viewed topics out of all
 * topic ids is then written to the bar and the text. onCreate must bind the views and create the
 * DAO before onResume uses them.
 */
package br.com.galrifen.forcavendaapp.controller.ajuda;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.dao.AjudaDAO;

public class PrincipalAjuda extends AppCompatActivity implements View.OnClickListener {

    /**
     * Version number passed to dao.setVersao once every category has been fully viewed.
     */
    public static final int quantum_ajuda_versao = 1;
    private LinearLayout clientes_ajuda,
                        produtos_ajuda,
                        pedidos_ajuda,
                        rotas_ajuda,
                        sincronizar_ajuda,
                        configurar_ajuda,
                        outros_ajuda;
    private Toolbar toolbar;
    private ImageView cli_novo , pro_novo,ped_novo,rot_novo,sin_novo,con_novo,out_novo;
    private AjudaDAO dao;
    private ProgressBar status_pb;
    private TextView status_txt;
    /**
     * Topic ids per category. Each array is paired with its prefix in VerificarSeVisualizou, and
     * its length counts toward total.
     */
    public static final int[] CLI = {1,2,3,4,5,6};
    public static final int[] PRO = {1,2,3,4};
    public static final int[] PED = {1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17};
    public static final int[] ROT = {1,2,3,4,5};
    public static final int[] SIN = {1,2};
    public static final int[] CON = {1,2,3,4,5,6,7,8,9,10,11,12,13};
    public static final int[] OUT = {1,2,3,4,5,6,7,8,9};
    /**
     * Sum of all array lengths: 6+4+17+5+2+13+9 = 56. It is a double so that 100/total in
     * setProgressBar is floating division, not integer division.
     */
    private double total = CLI.length + PRO.length + PED.length + ROT.length + SIN.length + CON.length + OUT.length;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_principal_ajuda);

        initView();
        initObject();


    }

    private void initView(){
        toolbar = findViewById(R.id.toolbarAjuda1);
        setSupportActionBar(toolbar);
        // The support action bar exists because the toolbar was installed on the previous line.
        // The home arrow it enables is handled in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        clientes_ajuda = findViewById(R.id.clientes_ajuda);
        clientes_ajuda.setOnClickListener(this);

        produtos_ajuda = findViewById(R.id.produtos_ajuda);
        produtos_ajuda.setOnClickListener(this);

        pedidos_ajuda = findViewById(R.id.pedidos_ajuda);
        pedidos_ajuda.setOnClickListener(this);

        rotas_ajuda = findViewById(R.id.rotas_ajuda);
        rotas_ajuda.setOnClickListener(this);

        sincronizar_ajuda = findViewById(R.id.sincronizar_ajuda);
        sincronizar_ajuda.setOnClickListener(this);

        configurar_ajuda = findViewById(R.id.configurar_ajuda);
        configurar_ajuda.setOnClickListener(this);

        outros_ajuda = findViewById(R.id.outros_ajuda);
        outros_ajuda.setOnClickListener(this);


        cli_novo = findViewById(R.id.iv_cliente_novo);
        pro_novo = findViewById(R.id.iv_produtos_novo);
        ped_novo = findViewById(R.id.iv_pedidos_novo);
        rot_novo = findViewById(R.id.iv_rotas_novo);
        sin_novo = findViewById(R.id.iv_sync_novo);
        con_novo = findViewById(R.id.iv_configurar_novo);
        out_novo = findViewById(R.id.iv_outros_novo);

        //STATUS BAR
        status_pb = findViewById(R.id.ProgressBarAjuda);
        status_txt = findViewById(R.id.statusProgress_ajuda);

    }

    private void initObject(){

       // Created after initView, and first used in onResume, which the lifecycle calls after
       // onCreate.
       dao = new AjudaDAO(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();

        }

        // The home item finishes the activity but still falls through to the superclass.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onClick(View v) {
        Intent itent;
        // Each row starts the same activity, and only the "categoria" extra (1 to 7, in row order)
        // differs between them. Clicks from other views are ignored.
        switch (v.getId()) {


            case R.id.clientes_ajuda:
                itent = new Intent(PrincipalAjuda.this, CategoriaAjuda.class);
                itent.putExtra("categoria",1);
                startActivity(itent);

                break;
            case R.id.produtos_ajuda:
                itent = new Intent(PrincipalAjuda.this, CategoriaAjuda.class);
                itent.putExtra("categoria",2);
                startActivity(itent);

                break;
            case R.id.pedidos_ajuda:
                itent = new Intent(PrincipalAjuda.this, CategoriaAjuda.class);
                itent.putExtra("categoria",3);
                startActivity(itent);

                break;
            case R.id.rotas_ajuda:
                itent = new Intent(PrincipalAjuda.this, CategoriaAjuda.class);
                itent.putExtra("categoria",4);
                startActivity(itent);

                break;
            case R.id.sincronizar_ajuda:
                itent = new Intent(PrincipalAjuda.this, CategoriaAjuda.class);
                itent.putExtra("categoria",5);
                startActivity(itent);

                break;
            case R.id.configurar_ajuda:
                itent = new Intent(PrincipalAjuda.this, CategoriaAjuda.class);
                itent.putExtra("categoria",6);
                startActivity(itent);

                break;
            case R.id.outros_ajuda:
                itent = new Intent(PrincipalAjuda.this, CategoriaAjuda.class);
                itent.putExtra("categoria",7);
                startActivity(itent);

                break;
            default :

                break;



        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // True only when no category has an unviewed topic. The version is then saved, passing the
        // constant together with the value currently returned by dao.getVersao().
        if(VerificarSeVisualizou()){
            dao.setVersao(quantum_ajuda_versao,dao.getVersao());
        }

        // Runs on every resume, so the percentage reflects topics viewed inside CategoriaAjuda
        // before returning.
        setProgressBar();

    }

    /**
     * All seven checks run without stopping at the first hit, so every icon is refreshed each
     * time. existe_novo turns true if any category has unviewed topics, and the method returns its
     * negation.
     */
    public boolean VerificarSeVisualizou(){
        boolean existe_novo= false;

        if(dao.ExisteAlgumNãoVisualizado(CLI,"cli")){
            cli_novo.setVisibility(View.VISIBLE);
            existe_novo=true;
        }else{
            cli_novo.setVisibility(View.GONE);
        }

        if(dao.ExisteAlgumNãoVisualizado(PRO,"pro")){
            pro_novo.setVisibility(View.VISIBLE);
            existe_novo=true;
        }else{
            pro_novo.setVisibility(View.GONE);
        }

        if(dao.ExisteAlgumNãoVisualizado(PED,"ped")){
            ped_novo.setVisibility(View.VISIBLE);
            existe_novo=true;
        }else{
            ped_novo.setVisibility(View.GONE);
        }

        if(dao.ExisteAlgumNãoVisualizado(ROT,"rot")){
            rot_novo.setVisibility(View.VISIBLE);
            existe_novo=true;
        }else{
            rot_novo.setVisibility(View.GONE);
        }

        if(dao.ExisteAlgumNãoVisualizado(SIN,"sin")){
            sin_novo.setVisibility(View.VISIBLE);
            existe_novo=true;
        }else{
            sin_novo.setVisibility(View.GONE);
        }

        if(dao.ExisteAlgumNãoVisualizado(CON,"con")){
            con_novo.setVisibility(View.VISIBLE);
            existe_novo=true;
        }else{
            con_novo.setVisibility(View.GONE);
        }

        if(dao.ExisteAlgumNãoVisualizado(OUT,"out")){
            out_novo.setVisibility(View.VISIBLE);
            existe_novo=true;
        }else{
            out_novo.setVisibility(View.GONE);
        }

       return !existe_novo;
    }

    private void setProgressBar(){

        int totalVisto = dao.totalVisto();
        // Percentage per viewed topic. Example: 100/56 ≈ 1.7857, and with 28 topics viewed
        // resposta = 50.0.
        double valor = 100/total;
        double resposta = valor * totalVisto;
        // Truncates toward zero through text. "50.0" becomes "50,0", and the part before the comma
        // gives 50; with 1 viewed, "1.785…" gives 1.
        String split = String.valueOf(resposta).replace(".",",");
        int mInt = Integer.parseInt(split.split(",")[0]);
        status_txt.setText("Progresso "+ mInt +"%");

        status_pb.setProgress(mInt);// valores de zero a 100

        // Forces exactly 100% and a completion message when every topic is viewed, so a floating
        // product landing just under 100 cannot show 99.
        if(total==totalVisto){
            status_pb.setProgress(100);// valores de zero a 100
            status_txt.setText("Progresso finalizado!");
        }

    }

}

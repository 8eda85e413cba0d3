/*
 * Shows a list of help entries for one category, chosen by the int extra "categoria" in the
 * launching Intent. onCreate inflates the layout, then initView binds the toolbar, list and
 * placeholder text. initList then reads the extra and calls one builder method per category. Each
 * builder sets the action bar title, assigns the static AjudaAdapter.naoVistos from a
 * PrincipalAjuda constant, and appends Ajuda entries to lista. onCreate then reads the title back
 * from the action bar and hands the list and title to a new AjudaAdapter. initView must run before
 * initList, because every builder calls getSupportActionBar, which only returns the toolbar after
 * setSupportActionBar has been called.
 */
package br.com.galrifen.forcavendaapp.controller.ajuda;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import br.com.galrifen.forcavendaapp.R;
import br.com.galrifen.forcavendaapp.adapter.AjudaAdapter;
import br.com.galrifen.forcavendaapp.stubs.Ajuda;
import br.com.galrifen.forcavendaapp.util.LinksAjuda;

import java.util.ArrayList;

/**
 * Activity whose list content is fixed at creation from the category number; nothing here adds to
 * or removes from lista after onCreate.
 */
public class CategoriaAjuda extends AppCompatActivity {

	/**
	 * Entries shown by the adapter, filled by exactly one builder method during initList; it stays
	 * empty when the category number matches no case.
	 */
	private ArrayList<Ajuda> lista = new ArrayList<>();

	/**
	 * Category number read from the Intent; values 1 to 7 select a builder, and any other value,
	 * including the default 0, leaves lista empty.
	 */
	private int categoria;
	/**
	 * Placeholder view that onCreate makes visible in place of the list when no entries were
	 * built.
	 */
	private TextView embreve;
	private ListView listaViewAjuda;
	/**
	 * Created after the list is complete, so it receives the final entries and the category title.
	 */
	private AjudaAdapter ajudaAdapter;
	/**
	 * Toolbar installed as the support action bar; its title is overwritten by the chosen builder.
	 */
	private Toolbar toolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_categoria_ajuda);

		// initView runs first so the action bar exists before initList's builders set its title.
		initView();
		initList();

		// With no entries (for example, categoria 0 or 8), the list is hidden and the placeholder
		// shown. The adapter is still attached to the hidden list below.
		if (lista.isEmpty()) {
			embreve.setVisibility(View.VISIBLE);
			listaViewAjuda.setVisibility(View.GONE);
		}

		// Read after initList so it holds the label the builder just set. For categoria 3 this is
		// "CATEGORIA - PEDIDOS". For an unknown category the title stays whatever the action bar
		// already had.
		String activityTitle = getSupportActionBar().getTitle().toString();

		// The adapter gets this activity as context, the populated lista and the title.
		// AjudaAdapter.naoVistos was already assigned by the builder before this construction.
		ajudaAdapter = new AjudaAdapter(this, lista, activityTitle);
		listaViewAjuda.setAdapter(ajudaAdapter);
	}


	/**
	 * Binds views and installs the toolbar. setSupportActionBar must precede getSupportActionBar,
	 * or the up-arrow call would have no action bar to act on.
	 */
	private void initView() {
		toolbar = findViewById(R.id.toolbarAjuda2);
		setSupportActionBar(toolbar);
		// Shows the up arrow, whose click arrives in onOptionsItemSelected as android.R.id.home.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		listaViewAjuda = findViewById(R.id.listaViewAjuda);
		embreve = findViewById(R.id.EmBreveAjuda);
	}

	/**
	 * Closes the screen when the up arrow is pressed. The call still falls through to the
	 * superclass, and its return value is what the method reports for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		// Only the home item is handled here; every other id goes straight to the superclass call
		// below.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
			default:
		}
		return super.onOptionsItemSelected(item);
	}


	/**
	 * Reads the requested category and runs the matching builder. Each builder appends to lista,
	 * so this is expected to run once per activity instance.
	 */
	private void initList() {

		// getIntExtra returns 0 when the extra is missing, and 0 falls through the switch with no
		// match.
		categoria = getIntent().getIntExtra("categoria", 0);

		// The switch has no default branch, so an unmatched number leaves the title, lista and
		// AjudaAdapter.naoVistos as they were.
		switch (categoria) {
			case 1:
				clientesAjuda();
				break;
			case 2:
				produtosAjuda();
				break;
			case 3:
				pedidosAjuda();
				break;
			case 4:
				rotasAjuda();
				break;
			case 5:
				sincronizarAjuda();
				break;
			case 6:
				configurarAjuda();
				break;
			case 7:
				outrosAjuda();
				break;
		}
	}

	/**
	 * Builds six client entries. Entries 1 to 5 carry a video link and entry 6 an image link.
	 * Every builder follows the same pattern: one of imagem or video is set from LinksAjuda and
	 * the other is left as an empty string. Ids run from 1 upward in list order, matching the
	 * numeric suffix of the string resources used for title and description.
	 */
	private void clientesAjuda() {
		getSupportActionBar().setTitle("CATEGORIA - CLIENTES");

		// naoVistos is static on AjudaAdapter, so this value is shared by every adapter instance
		// and stays set after this activity finishes. The next builder to run replaces it.
		AjudaAdapter.naoVistos = PrincipalAjuda.CLI;

		Ajuda obj1 = new Ajuda();
		obj1.id = 1;
		obj1.titulo = getString(R.string.clienteAjuda_titulo_1);
		obj1.descricao = getString(R.string.clienteAjuda_descricao_1);
		obj1.imagem = "";
		obj1.video = LinksAjuda.cliente_1_video;
		// volumeMudo is set to true on every entry built in this file.
		obj1.volumeMudo = true;
		lista.add(obj1);

		Ajuda obj2 = new Ajuda();
		obj2.id = 2;
		obj2.titulo = getString(R.string.clienteAjuda_titulo_2);
		obj2.descricao = getString(R.string.clienteAjuda_descricao_2);
		obj2.imagem = "";
		obj2.video = LinksAjuda.cliente_2_video;
		obj2.volumeMudo = true;
		lista.add(obj2);

		Ajuda obj3 = new Ajuda();
		obj3.id = 3;
		obj3.titulo = getString(R.string.clienteAjuda_titulo_3);
		obj3.descricao = getString(R.string.clienteAjuda_descricao_3);
		obj3.imagem = "";
		obj3.video = LinksAjuda.cliente_3_video;
		obj3.volumeMudo = true;
		lista.add(obj3);

		Ajuda obj4 = new Ajuda();
		obj4.id = 4;
		obj4.titulo = getString(R.string.clienteAjuda_titulo_4);
		obj4.descricao = getString(R.string.clienteAjuda_descricao_4);
		obj4.imagem = "";
		obj4.video = LinksAjuda.cliente_4_video;
		obj4.volumeMudo = true;
		lista.add(obj4);

		Ajuda obj5 = new Ajuda();
		obj5.id = 5;
		obj5.titulo = getString(R.string.clienteAjuda_titulo_5);
		obj5.descricao = getString(R.string.clienteAjuda_descricao_5);
		obj5.imagem = "";
		obj5.video = LinksAjuda.cliente_5_video;
		obj5.volumeMudo = true;
		lista.add(obj5);

		// Entry 6 is the only client entry with an image instead of a video.
		Ajuda obj6 = new Ajuda();
		obj6.id = 6;
		obj6.titulo = getString(R.string.clienteAjuda_titulo_6);
		obj6.descricao = getString(R.string.clienteAjuda_descricao_6);
		obj6.imagem = LinksAjuda.cliente_6_imagem;
		obj6.video = "";
		obj6.volumeMudo = true;
		lista.add(obj6);
	}

	/**
	 * Builds four product entries, ids 1 to 4, all with video links and no image.
	 */
	private void produtosAjuda() {
		getSupportActionBar().setTitle("CATEGORIA - PRODUTOS");

		// Same shared static assignment as the other builders, here taking the PrincipalAjuda.PRO
		// constant.
		AjudaAdapter.naoVistos = PrincipalAjuda.PRO;

		Ajuda obj1 = new Ajuda();
		obj1.id = 1;
		obj1.titulo = getString(R.string.produtoAjuda_titulo_1);
		obj1.descricao = getString(R.string.produtoAjuda_descricao_1);
		obj1.imagem = "";
		obj1.video = LinksAjuda.produto_1_video;
		obj1.volumeMudo = true;
		lista.add(obj1);

		Ajuda obj2 = new Ajuda();
		obj2.id = 2;
		obj2.titulo = getString(R.string.produtoAjuda_titulo_2);
		obj2.descricao = getString(R.string.produtoAjuda_descricao_2);
		obj2.imagem = "";
		obj2.video = LinksAjuda.produto_2_video;
		obj2.volumeMudo = true;
		lista.add(obj2);

		Ajuda obj3 = new Ajuda();
		obj3.id = 3;
		obj3.titulo = getString(R.string.produtoAjuda_titulo_3);
		obj3.descricao = getString(R.string.produtoAjuda_descricao_3);
		obj3.imagem = "";
		obj3.video = LinksAjuda.produto_3_video;
		obj3.volumeMudo = true;
		lista.add(obj3);

		Ajuda obj4 = new Ajuda();
		obj4.id = 4;
		obj4.titulo = getString(R.string.produtoAjuda_titulo_4);
		obj4.descricao = getString(R.string.produtoAjuda_descricao_4);
		obj4.imagem = "";
		obj4.video = LinksAjuda.produto_4_video;
		obj4.volumeMudo = true;
		lista.add(obj4);
	}

	/**
	 * Builds seventeen order entries, ids 1 to 17, each pairing the pedidoAjuda title and
	 * description resources of the same number with a video link; none uses an image.
	 */
	private void pedidosAjuda() {
		getSupportActionBar().setTitle("CATEGORIA - PEDIDOS");

		// Assigned before any entry is added, so the value is in place when onCreate creates the
		// adapter.
		AjudaAdapter.naoVistos = PrincipalAjuda.PED;

		Ajuda obj1 = new Ajuda();
		obj1.id = 1;
		obj1.titulo = getString(R.string.pedidoAjuda_titulo_1);
		obj1.descricao = getString(R.string.pedidoAjuda_descricao_1);
		obj1.imagem = "";
		obj1.video = LinksAjuda.pedido_1_video;
		obj1.volumeMudo = true;
		lista.add(obj1);

		Ajuda obj2 = new Ajuda();
		obj2.id = 2;
		obj2.titulo = getString(R.string.pedidoAjuda_titulo_2);
		obj2.descricao = getString(R.string.pedidoAjuda_descricao_2);
		obj2.imagem = "";
		obj2.video = LinksAjuda.pedido_2_video;
		obj2.volumeMudo = true;
		lista.add(obj2);

		Ajuda obj3 = new Ajuda();
		obj3.id = 3;
		obj3.titulo = getString(R.string.pedidoAjuda_titulo_3);
		obj3.descricao = getString(R.string.pedidoAjuda_descricao_3);
		obj3.imagem = "";
		obj3.video = LinksAjuda.pedido_3_video;
		obj3.volumeMudo = true;
		lista.add(obj3);

		Ajuda obj4 = new Ajuda();
		obj4.id = 4;
		obj4.titulo = getString(R.string.pedidoAjuda_titulo_4);
		obj4.descricao = getString(R.string.pedidoAjuda_descricao_4);
		obj4.imagem = "";
		obj4.video = LinksAjuda.pedido_4_video;
		obj4.volumeMudo = true;
		lista.add(obj4);

		Ajuda obj5 = new Ajuda();
		obj5.id = 5;
		obj5.titulo = getString(R.string.pedidoAjuda_titulo_5);
		obj5.descricao = getString(R.string.pedidoAjuda_descricao_5);
		obj5.imagem = "";
		obj5.video = LinksAjuda.pedido_5_video;
		obj5.volumeMudo = true;
		lista.add(obj5);

		Ajuda obj6 = new Ajuda();
		obj6.id = 6;
		obj6.titulo = getString(R.string.pedidoAjuda_titulo_6);
		obj6.descricao = getString(R.string.pedidoAjuda_descricao_6);
		obj6.imagem = "";
		obj6.video = LinksAjuda.pedido_6_video;
		obj6.volumeMudo = true;
		lista.add(obj6);

		Ajuda obj7 = new Ajuda();
		obj7.id = 7;
		obj7.titulo = getString(R.string.pedidoAjuda_titulo_7);
		obj7.descricao = getString(R.string.pedidoAjuda_descricao_7);
		obj7.imagem = "";
		obj7.video = LinksAjuda.pedido_7_video;
		obj7.volumeMudo = true;
		lista.add(obj7);

		Ajuda obj8 = new Ajuda();
		obj8.id = 8;
		obj8.titulo = getString(R.string.pedidoAjuda_titulo_8);
		obj8.descricao = getString(R.string.pedidoAjuda_descricao_8);
		obj8.imagem = "";
		obj8.video = LinksAjuda.pedido_8_video;
		obj8.volumeMudo = true;
		lista.add(obj8);

		Ajuda obj9 = new Ajuda();
		obj9.id = 9;
		obj9.titulo = getString(R.string.pedidoAjuda_titulo_9);
		obj9.descricao = getString(R.string.pedidoAjuda_descricao_9);
		obj9.imagem = "";
		obj9.video = LinksAjuda.pedido_9_video;
		obj9.volumeMudo = true;
		lista.add(obj9);

		Ajuda obj10 = new Ajuda();
		obj10.id = 10;
		obj10.titulo = getString(R.string.pedidoAjuda_titulo_10);
		obj10.descricao = getString(R.string.pedidoAjuda_descricao_10);
		obj10.imagem = "";
		obj10.video = LinksAjuda.pedido_10_video;
		obj10.volumeMudo = true;
		lista.add(obj10);

		Ajuda obj11 = new Ajuda();
		obj11.id = 11;
		obj11.titulo = getString(R.string.pedidoAjuda_titulo_11);
		obj11.descricao = getString(R.string.pedidoAjuda_descricao_11);
		obj11.imagem = "";
		obj11.video = LinksAjuda.pedido_11_video;
		obj11.volumeMudo = true;
		lista.add(obj11);

		Ajuda obj12 = new Ajuda();
		obj12.id = 12;
		obj12.titulo = getString(R.string.pedidoAjuda_titulo_12);
		obj12.descricao = getString(R.string.pedidoAjuda_descricao_12);
		obj12.imagem = "";
		obj12.video = LinksAjuda.pedido_12_video;
		obj12.volumeMudo = true;
		lista.add(obj12);

		Ajuda obj13 = new Ajuda();
		obj13.id = 13;
		obj13.titulo = getString(R.string.pedidoAjuda_titulo_13);
		obj13.descricao = getString(R.string.pedidoAjuda_descricao_13);
		obj13.imagem = "";
		obj13.video = LinksAjuda.pedido_13_video;
		obj13.volumeMudo = true;
		lista.add(obj13);

		Ajuda obj14 = new Ajuda();
		obj14.id = 14;
		obj14.titulo = getString(R.string.pedidoAjuda_titulo_14);
		obj14.descricao = getString(R.string.pedidoAjuda_descricao_14);
		obj14.imagem = "";
		obj14.video = LinksAjuda.pedido_14_video;
		obj14.volumeMudo = true;
		lista.add(obj14);

		Ajuda obj15 = new Ajuda();
		obj15.id = 15;
		obj15.titulo = getString(R.string.pedidoAjuda_titulo_15);
		obj15.descricao = getString(R.string.pedidoAjuda_descricao_15);
		obj15.imagem = "";
		obj15.video = LinksAjuda.pedido_15_video;
		obj15.volumeMudo = true;
		lista.add(obj15);

		Ajuda obj16 = new Ajuda();
		obj16.id = 16;
		obj16.titulo = getString(R.string.pedidoAjuda_titulo_16);
		obj16.descricao = getString(R.string.pedidoAjuda_descricao_16);
		obj16.imagem = "";
		obj16.video = LinksAjuda.pedido_16_video;
		obj16.volumeMudo = true;
		lista.add(obj16);

		Ajuda obj17 = new Ajuda();
		obj17.id = 17;
		obj17.titulo = getString(R.string.pedidoAjuda_titulo_17);
		obj17.descricao = getString(R.string.pedidoAjuda_descricao_17);
		obj17.imagem = "";
		obj17.video = LinksAjuda.pedido_17_video;
		obj17.volumeMudo = true;
		lista.add(obj17);
	}

	/**
	 * Builds five route entries: ids 1, 2, 3 and 5 use video links, and id 4 uses an image link.
	 */
	private void rotasAjuda() {
		getSupportActionBar().setTitle("CATEGORIA - ROTAS");

		AjudaAdapter.naoVistos = PrincipalAjuda.ROT;

		Ajuda obj1 = new Ajuda();
		obj1.id = 1;
		obj1.titulo = getString(R.string.rotasAjuda_titulo_1);
		obj1.descricao = getString(R.string.rotasAjuda_descricao_1);
		obj1.imagem = "";
		obj1.video = LinksAjuda.rotas_1_video;
		obj1.volumeMudo = true;
		lista.add(obj1);

		Ajuda obj2 = new Ajuda();
		obj2.id = 2;
		obj2.titulo = getString(R.string.rotasAjuda_titulo_2);
		obj2.descricao = getString(R.string.rotasAjuda_descricao_2);
		obj2.imagem = "";
		obj2.video = LinksAjuda.rotas_2_video;
		obj2.volumeMudo = true;
		lista.add(obj2);

		Ajuda obj3 = new Ajuda();
		obj3.id = 3;
		obj3.titulo = getString(R.string.rotasAjuda_titulo_3);
		obj3.descricao = getString(R.string.rotasAjuda_descricao_3);
		obj3.imagem = "";
		obj3.video = LinksAjuda.rotas_3_video;
		obj3.volumeMudo = true;
		lista.add(obj3);

		// The image entry in this category; its video field is the empty string, the reverse of
		// its neighbours.
		Ajuda obj4 = new Ajuda();
		obj4.id = 4;
		obj4.titulo = getString(R.string.rotasAjuda_titulo_4);
		obj4.descricao = getString(R.string.rotasAjuda_descricao_4);
		obj4.imagem = LinksAjuda.rotas_4_imagem;
		obj4.video = "";
		obj4.volumeMudo = true;
		lista.add(obj4);

		Ajuda obj5 = new Ajuda();
		obj5.id = 5;
		obj5.titulo = getString(R.string.rotasAjuda_titulo_5);
		obj5.descricao = getString(R.string.rotasAjuda_descricao_5);
		obj5.imagem = "";
		obj5.video = LinksAjuda.rotas_5_video;
		obj5.volumeMudo = true;
		lista.add(obj5);
	}

	/**
	 * Builds two synchronisation entries, ids 1 and 2, both with video links.
	 */
	private void sincronizarAjuda() {
		getSupportActionBar().setTitle("CATEGORIA - SINCRONIZAR");

		// The PrincipalAjuda.SIN constant becomes the shared naoVistos value while this category
		// is open.
		AjudaAdapter.naoVistos = PrincipalAjuda.SIN;

		Ajuda obj1 = new Ajuda();
		obj1.id = 1;
		obj1.titulo = getString(R.string.syncAjuda_titulo_1);
		obj1.descricao = getString(R.string.syncAjuda_descricao_1);
		obj1.imagem = "";
		obj1.video = LinksAjuda.sync_1_video;
		obj1.volumeMudo = true;
		lista.add(obj1);

		Ajuda obj2 = new Ajuda();
		obj2.id = 2;
		obj2.titulo = getString(R.string.syncAjuda_titulo_2);
		obj2.descricao = getString(R.string.syncAjuda_descricao_2);
		obj2.imagem = "";
		obj2.video = LinksAjuda.sync_2_video;
		obj2.volumeMudo = true;
		lista.add(obj2);
	}

	/**
	 * Builds thirteen configuration entries. Unlike most categories, these are mostly image-based:
	 * ids 1 to 7 and 9 to 13 use image links, and only id 8 uses a video link.
	 */
	private void configurarAjuda() {
		getSupportActionBar().setTitle("CATEGORIA - CONFIGURAR");

		// Takes PrincipalAjuda.CON into the shared static naoVistos before the entries are
		// appended.
		AjudaAdapter.naoVistos = PrincipalAjuda.CON;

		Ajuda obj1 = new Ajuda();
		obj1.id = 1;
		obj1.titulo = getString(R.string.configAjuda_titulo_1);
		obj1.descricao = getString(R.string.configAjuda_descricao_1);
		obj1.imagem = LinksAjuda.config_1_imagem;
		obj1.video = "";
		obj1.volumeMudo = true;
		lista.add(obj1);

		Ajuda obj2 = new Ajuda();
		obj2.id = 2;
		obj2.titulo = getString(R.string.configAjuda_titulo_2);
		obj2.descricao = getString(R.string.configAjuda_descricao_2);
		obj2.imagem = LinksAjuda.config_2_imagem;
		obj2.video = "";
		obj2.volumeMudo = true;
		lista.add(obj2);

		Ajuda obj3 = new Ajuda();
		obj3.id = 3;
		obj3.titulo = getString(R.string.configAjuda_titulo_3);
		obj3.descricao = getString(R.string.configAjuda_descricao_3);
		obj3.imagem = LinksAjuda.config_3_imagem;
		obj3.video = "";
		obj3.volumeMudo = true;
		lista.add(obj3);

		Ajuda obj4 = new Ajuda();
		obj4.id = 4;
		obj4.titulo = getString(R.string.configAjuda_titulo_4);
		obj4.descricao = getString(R.string.configAjuda_descricao_4);
		obj4.imagem = LinksAjuda.config_4_imagem;
		obj4.video = "";
		obj4.volumeMudo = true;
		lista.add(obj4);

		Ajuda obj5 = new Ajuda();
		obj5.id = 5;
		obj5.titulo = getString(R.string.configAjuda_titulo_5);
		obj5.descricao = getString(R.string.configAjuda_descricao_5);
		obj5.imagem = LinksAjuda.config_5_imagem;
		obj5.video = "";
		obj5.volumeMudo = true;
		lista.add(obj5);

		Ajuda obj6 = new Ajuda();
		obj6.id = 6;
		obj6.titulo = getString(R.string.configAjuda_titulo_6);
		obj6.descricao = getString(R.string.configAjuda_descricao_6);
		obj6.imagem = LinksAjuda.config_6_imagem;
		obj6.video = "";
		obj6.volumeMudo = true;
		lista.add(obj6);

		Ajuda obj7 = new Ajuda();
		obj7.id = 7;
		obj7.titulo = getString(R.string.configAjuda_titulo_7);
		obj7.descricao = getString(R.string.configAjuda_descricao_7);
		obj7.imagem = LinksAjuda.config_7_imagem;
		obj7.video = "";
		obj7.volumeMudo = true;
		lista.add(obj7);

		// The single video entry among the configuration items; its imagem is left empty.
		Ajuda obj8 = new Ajuda();
		obj8.id = 8;
		obj8.titulo = getString(R.string.configAjuda_titulo_8);
		obj8.descricao = getString(R.string.configAjuda_descricao_8);
		obj8.imagem = "";
		obj8.video = LinksAjuda.config_8_video;
		obj8.volumeMudo = true;
		lista.add(obj8);

		// Ids keep counting after the video entry, so positions in lista still equal id minus one.
		Ajuda obj9 = new Ajuda();
		obj9.id = 9;
		obj9.titulo = getString(R.string.configAjuda_titulo_9);
		obj9.descricao = getString(R.string.configAjuda_descricao_9);
		obj9.imagem = LinksAjuda.config_9_imagem;
		obj9.video = "";
		obj9.volumeMudo = true;
		lista.add(obj9);

		Ajuda obj10 = new Ajuda();
		obj10.id = 10;
		obj10.titulo = getString(R.string.configAjuda_titulo_10);
		obj10.descricao = getString(R.string.configAjuda_descricao_10);
		obj10.imagem = LinksAjuda.config_10_imagem;
		obj10.video = "";
		obj10.volumeMudo = true;
		lista.add(obj10);

		Ajuda obj11 = new Ajuda();
		obj11.id = 11;
		obj11.titulo = getString(R.string.configAjuda_titulo_11);
		obj11.descricao = getString(R.string.configAjuda_descricao_11);
		obj11.imagem = LinksAjuda.config_11_imagem;
		obj11.video = "";
		obj11.volumeMudo = true;
		lista.add(obj11);

		Ajuda obj12 = new Ajuda();
		obj12.id = 12;
		obj12.titulo = getString(R.string.configAjuda_titulo_12);
		obj12.descricao = getString(R.string.configAjuda_descricao_12);
		obj12.imagem = LinksAjuda.config_12_imagem;
		obj12.video = "";
		obj12.volumeMudo = true;
		lista.add(obj12);

		Ajuda obj13 = new Ajuda();
		obj13.id = 13;
		obj13.titulo = getString(R.string.configAjuda_titulo_13);
		obj13.descricao = getString(R.string.configAjuda_descricao_13);
		obj13.imagem = LinksAjuda.config_13_imagem;
		obj13.video = "";
		obj13.volumeMudo = true;
		lista.add(obj13);
	}

	/**
	 * Builds nine entries for the remaining topics: ids 1 to 6, 8 and 9 use video links, and id 7
	 * uses an image link.
	 */
	private void outrosAjuda() {
		getSupportActionBar().setTitle("CATEGORIA - OUTROS");

		// Last of the seven builders; like the others, it overwrites the static naoVistos with its
		// own PrincipalAjuda constant.
		AjudaAdapter.naoVistos = PrincipalAjuda.OUT;

		Ajuda obj1 = new Ajuda();
		obj1.id = 1;
		obj1.titulo = getString(R.string.outrosAjuda_titulo_1);
		obj1.descricao = getString(R.string.outrosAjuda_descricao_1);
		obj1.imagem = "";
		obj1.video = LinksAjuda.outros_1_video;
		obj1.volumeMudo = true;
		lista.add(obj1);

		Ajuda obj2 = new Ajuda();
		obj2.id = 2;
		obj2.titulo = getString(R.string.outrosAjuda_titulo_2);
		obj2.descricao = getString(R.string.outrosAjuda_descricao_2);
		obj2.imagem = "";
		obj2.video = LinksAjuda.outros_2_video;
		obj2.volumeMudo = true;
		lista.add(obj2);

		Ajuda obj3 = new Ajuda();
		obj3.id = 3;
		obj3.titulo = getString(R.string.outrosAjuda_titulo_3);
		obj3.descricao = getString(R.string.outrosAjuda_descricao_3);
		obj3.imagem = "";
		obj3.video = LinksAjuda.outros_3_video;
		obj3.volumeMudo = true;
		lista.add(obj3);

		Ajuda obj4 = new Ajuda();
		obj4.id = 4;
		obj4.titulo = getString(R.string.outrosAjuda_titulo_4);
		obj4.descricao = getString(R.string.outrosAjuda_descricao_4);
		obj4.imagem = "";
		obj4.video = LinksAjuda.outros_4_video;
		obj4.volumeMudo = true;
		lista.add(obj4);

		Ajuda obj5 = new Ajuda();
		obj5.id = 5;
		obj5.titulo = getString(R.string.outrosAjuda_titulo_5);
		obj5.descricao = getString(R.string.outrosAjuda_descricao_5);
		obj5.imagem = "";
		obj5.video = LinksAjuda.outros_5_video;
		obj5.volumeMudo = true;
		lista.add(obj5);

		Ajuda obj6 = new Ajuda();
		obj6.id = 6;
		obj6.titulo = getString(R.string.outrosAjuda_titulo_6);
		obj6.descricao = getString(R.string.outrosAjuda_descricao_6);
		obj6.imagem = "";
		obj6.video = LinksAjuda.outros_6_video;
		obj6.volumeMudo = true;
		lista.add(obj6);

		// The image entry of this category; entries 8 and 9 after it return to video links.
		Ajuda obj7 = new Ajuda();
		obj7.id = 7;
		obj7.titulo = getString(R.string.outrosAjuda_titulo_7);
		obj7.descricao = getString(R.string.outrosAjuda_descricao_7);
		obj7.imagem = LinksAjuda.outros_7_imagem;
		obj7.video = "";
		obj7.volumeMudo = true;
		lista.add(obj7);

		Ajuda obj8 = new Ajuda();
		obj8.id = 8;
		obj8.titulo = getString(R.string.outrosAjuda_titulo_8);
		obj8.descricao = getString(R.string.outrosAjuda_descricao_8);
		obj8.imagem = "";
		obj8.video = LinksAjuda.outros_8_video;
		obj8.volumeMudo = true;
		lista.add(obj8);

		Ajuda obj9 = new Ajuda();
		obj9.id = 9;
		obj9.titulo = getString(R.string.outrosAjuda_titulo_9);
		obj9.descricao = getString(R.string.outrosAjuda_descricao_9);
		obj9.imagem = "";
		obj9.video = LinksAjuda.outros_9_video;
		obj9.volumeMudo = true;
		lista.add(obj9);
	}

}

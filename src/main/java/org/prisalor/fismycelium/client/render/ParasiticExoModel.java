/*
 * Builds a client-side tentacle and bulge model from float row tables, then lets a renderer copy a
 * body part's pose onto it and draw it. bake groups tentacle rows by chain and segment index and
 * nests the segments of each chain into a parent-to-child line under one root part. It builds the
 * bulge part from ParasiticExoMeshData.BULGES. Callers are expected to run resetTentacleRoots or
 * resetBulges with the body part before the matching render call, so the parts follow the body
 * each frame.
 */
package org.prisalor.fismycelium.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.core.Direction;

import org.slf4j.Logger;

public final class ParasiticExoModel {

	private static final Logger LOGGER = LogUtils.getLogger();

	public static final int CHAINS = 4;

	public static final int SEGS = 4;

	/**
	 * Number of columns a tentacle row must have: 0–1 chain and segment index, 2–3 two ints for
	 * the cube, 4–6 the pivot, 7–12 six cube floats.
	 */
	private static final int ROW_LEN = 13;

	/**
	 * Bulge rows have two int columns followed by six cube floats, so eight columns in all.
	 */
	private static final int BULGE_ROW_LEN = 8;

	private final ModelPart root;
	private final ModelPart[] tentRoots;
	private final ModelPart[][] tentSegs;
	private final ModelPart bulges;

	private ParasiticExoModel(ModelPart root, ModelPart[] tentRoots, ModelPart[][] tentSegs, ModelPart bulges) {
		this.root = root;
		this.tentRoots = tentRoots;
		this.tentSegs = tentSegs;
		this.bulges = bulges;
	}

	/**
	 * A null table yields a model with CHAINS × SEGS empty segments at pivot zero rather than
	 * failing. Every cube uses a 256 × 256 texture and all six faces.
	 */
	public static ParasiticExoModel bake(float[][] tentacles) {
		final int tex = 256;
		final EnumSet<Direction> allFaces = EnumSet.allOf(Direction.class);
		if (tentacles == null) {
			tentacles = new float[0][];
		}

		List<ModelPart.Cube>[][] tentCubes = new List[CHAINS][SEGS];
		for (int c = 0; c < CHAINS; c++) {
			for (int s = 0; s < SEGS; s++) {
				tentCubes[c][s] = new ArrayList<>();
			}
		}
		float[][][] pivots = new float[CHAINS][SEGS][];
		int skipped = 0;
		// Several rows may share one chain and segment: each adds a cube, and the pivot of the
		// last such row wins.
		for (float[] row : tentacles) {
			if (row == null || row.length < ROW_LEN) {
				skipped++;
				continue;
			}
			int c = (int) row[0];
			int s = (int) row[1];
			if (c < 0 || c >= CHAINS || s < 0 || s >= SEGS) {
				skipped++;
				continue;
			}
			tentCubes[c][s].add(new ModelPart.Cube(
					(int) row[2], (int) row[3],
					row[7], row[8], row[9],
					row[10], row[11], row[12],
					0.0F, 0.0F, 0.0F, false, tex, tex, allFaces));
			pivots[c][s] = new float[]{row[4], row[5], row[6]};
		}
		if (skipped > 0) {
			LOGGER.warn("[fismycelium] 触手烘焙表有 {} 行下标/列数越界，已安全跳过（CHAINS={} SEGS={}）",
					skipped, CHAINS, SEGS);
		}

		Map<String, ModelPart> rootChildren = new LinkedHashMap<>();
		ModelPart[][] segs = new ModelPart[CHAINS][SEGS];
		ModelPart[] roots = new ModelPart[CHAINS];

		for (int c = 0; c < CHAINS; c++) {
			// Segments are built from last to first so each segment's child already exists; for
			// chain 0, segment 2 gets child "t0_3", and segment 3 has none.
			for (int s = SEGS - 1; s >= 0; s--) {
				Map<String, ModelPart> children = new LinkedHashMap<>();
				if (s < SEGS - 1) {
					children.put("t" + c + "_" + (s + 1), segs[c][s + 1]);
				}
				ModelPart p = new ModelPart(tentCubes[c][s], children);
				// A segment with no valid row keeps pivot (0, 0, 0).
				float[] pv = pivots[c][s] != null ? pivots[c][s] : new float[]{0f, 0f, 0f};
				// The same pivot is passed to both calls so both starting states agree.
				p.m_104227_(pv[0], pv[1], pv[2]);
				p.m_233560_(PartPose.m_171419_(pv[0], pv[1], pv[2]));
				segs[c][s] = p;
			}
			roots[c] = segs[c][0];
			rootChildren.put("tent" + c, roots[c]);
		}
		ModelPart root = new ModelPart(new ArrayList<>(), rootChildren);

		List<ModelPart.Cube> bulgeCubes = new ArrayList<>();
		for (float[] row : ParasiticExoMeshData.BULGES) {
			if (row == null || row.length < BULGE_ROW_LEN) {
				continue;
			}
			bulgeCubes.add(new ModelPart.Cube(
					(int) row[0], (int) row[1],
					row[2], row[3], row[4],
					row[5], row[6], row[7],
					0.0F, 0.0F, 0.0F, false, tex, tex, allFaces));
		}
		ModelPart bulges = new ModelPart(bulgeCubes, new LinkedHashMap<>());
		// The bulge part starts with this flag false, and renderBulges draws only while it is
		// true.
		bulges.f_104207_ = false;
		return new ParasiticExoModel(root, roots, segs, bulges);
	}

	public ModelPart root() {
		return root;
	}

	public ModelPart tentacle(int chain, int seg) {
		// Out-of-range indexes are clamped rather than rejected: chain 7 becomes 3 and seg -2
		// becomes 0.
		int c = chain < 0 ? 0 : Math.min(chain, CHAINS - 1);
		int s = seg < 0 ? 0 : Math.min(seg, SEGS - 1);
		ModelPart p = tentSegs[c][s];
		return p != null ? p : tentSegs[c][0];
	}

	/**
	 * 让每条触手的根段复制身体部件的姿态，但保留根段自己的枢轴位置。
	 */
	public void resetTentacleRoots(ModelPart bodySource) {
		for (int c = 0; c < tentRoots.length; c++) {
			ModelPart r = tentRoots[c];
			if (r == null) {
				continue;
			}
			// The three values are read before m_104315_ and written back through m_104227_
			// afterward, so the copy does not overwrite them.
			float px = r.f_104200_;
			float py = r.f_104201_;
			float pz = r.f_104202_;
			r.m_104315_(bodySource);
			r.m_104227_(px, py, pz);
		}
	}

	public void renderTentacles(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
		for (int c = 0; c < tentRoots.length; c++) {
			if (tentRoots[c] != null) {
				tentRoots[c].m_104306_(pose, buffer, packedLight, packedOverlay, 1.0f, 1.0f, 1.0f, 1.0f);
			}
		}
	}

	public ModelPart bulges() {
		return bulges;
	}

	/**
	 * 让凸起部件复制身体部件的姿态，位置归零，缩放恢复为 1。
	 */
	public void resetBulges(ModelPart bodySource) {
		bulges.m_104315_(bodySource);
		bulges.m_104227_(0.0F, 0.0F, 0.0F);
		// All three fields are set to 1 after copying, so whatever bodySource held there is not
		// kept.
		bulges.f_233555_ = bulges.f_233554_ = bulges.f_233553_ = 1.0F;
	}

	public void renderBulges(PoseStack pose, VertexConsumer buffer, int packedLight, int packedOverlay) {
		if (!bulges.f_104207_) {
			return;
		}
		bulges.m_104306_(pose, buffer, packedLight, packedOverlay, 1.0f, 1.0f, 1.0f, 1.0f);
	}
}

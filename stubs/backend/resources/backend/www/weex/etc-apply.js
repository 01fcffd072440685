// { "framework": "Vue" }
// Weex bundle served by the backend stand-in: 办理记录
new Vue({
  el: '#root',
  render: function (h) {
    return h('div', [h('text', { staticClass: 'title' }, '办理记录'), h('text', '申请中 2 · 已发行 14')])
  }
})
